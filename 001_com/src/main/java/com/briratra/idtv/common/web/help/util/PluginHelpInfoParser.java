/*
 * Finds HelpInfo.xml resources under the plugin package on the classpath and turns each one into a
 * tree of HelpInfoModel nodes. getAllHelpInfoModels first locates the files and fills the static
 * plugin map from locally found plugins. It then reads each file as UTF-8 and parses it. The
 * file-name prefix before HelpInfo.xml is matched against each plugin class's simple name minus
 * its Plugin suffix, which stamps that plugin's id and priority onto every node. Each node carries
 * its depth, with 0 for the root helpInfo element.
 */
package com.briratra.idtv.common.web.help.util;

import com.briratra.common.web.plugins.common.Plugins;
import com.briratra.common.web.plugins.common.model.PluginInfo;
import com.briratra.common.web.util.PluginResourceUtil;
import com.briratra.common.web.util.XMLResourceUtil;
import com.briratra.common.xml.XMLUtility;
import com.briratra.idtv.common.web.help.model.HelpInfoModel;
import com.briratra.idtv.common.web.help.model.IHelpInfoModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * xml帮助文件工具类
 */
public class PluginHelpInfoParser {

	private static Logger logger = Logger
			.getLogger(PluginHelpInfoParser.class);
	
	/**
	 * Keyed by plugin class simple name without the Plugin suffix; filled once and then reused for
	 * the life of the class.
	 */
	private static Map<String,PluginInfo> pluginInfoMap = new HashMap<String,PluginInfo>();

	/**
	 * 方法名：findHelpInfoXML 功能描述：获取打好包的xml文件
	 * 
	 * @return List<URL>
	 */
	@SuppressWarnings("unchecked")
	private static List<URL> findHelpInfoXML() {
		List<URL> retList = new ArrayList<URL>();
		String guideName = "HelpInfo.xml";
		String packagePrefix = "com.briratra.idtv.web.plugin";
		List<String> xmlNames = XMLResourceUtil.findResources(packagePrefix,
				guideName);
		if (xmlNames != null && xmlNames.size() != 0) {
			for (String xmlName : xmlNames) {
				// Resource names come back dotted: "com.x.FooHelpInfo.xml" becomes
				// "com/x/FooHelpInfo/xml", and cutting the last four chars and appending ".xml"
				// yields "/com/x/FooHelpInfo.xml".
				String resourceName = xmlName.replace(".", "/");
				resourceName = "/" + resourceName.substring(0, resourceName.length() - 4)
						+ ".xml";
				URL resource = Plugins.class.getClassLoader().getResource(
						resourceName);
				// If the slash-prefixed name is not found, the class loader is retried without the
				// leading slash; names found neither way are dropped.
				if (resource == null) {
					resourceName = resourceName.substring(1);
					resource = Plugins.class.getClassLoader().getResource(
							resourceName);
					if (resource == null)
						continue;
				}
				retList.add(resource);
			}
		}
		return retList;
	}

	/**
	 * 方法名：parse 功能描述：解析帮助xml文件
	 * 
	 * @param className
	 * @param helpInfoContent
	 * @return IHelpInfoModel
	 */

	private static IHelpInfoModel parse(String className, String helpInfoContent) {
		// Null content, as when the URL's content was not a stream, yields null so the caller
		// leaves the file out.
		if (helpInfoContent == null)
			return null;
		IHelpInfoModel helpInfo = new HelpInfoModel();
		initHelpInfo(helpInfo, className);
		// A parse failure is logged and the partly filled model is still returned rather than
		// null.
		try {
			Element root = XMLUtility.parseString(helpInfoContent).getDocumentElement();
			// Only the single helpInfo element under the document root is used, and it becomes the
			// level-0 node.
			Element eInfo = XMLUtility.getUniqueElement(root, "helpInfo");
			addPropeties(eInfo, helpInfo);
			((HelpInfoModel)helpInfo).setLevel(0);
			parseChild(eInfo, helpInfo, className);
		} catch (Exception e) {
			logger.error("解析帮助xml文件失败！，类名为" + className, e);
		}
		return helpInfo;
	}

	/**
	 * 方法名：parseChild 功能描述：递归解析XML
	 * 
	 * @param eInfo
	 * @param helpInfo
	 * @param className
	 *            void
	 */
	private static void parseChild(Element eInfo, IHelpInfoModel helpInfo,
			String className) {
		Element[] childs = null;
		IHelpInfoModel child = null;
		try {
			childs = XMLUtility.getElements(eInfo);
		} catch (Exception e) {
			logger.error("解析帮助xml文件失败！错误id为: " + eInfo.getAttribute("id"), e);
		}
		if (childs == null || childs.length == 0)
			return;
		// Every child element becomes a node whatever its tag name, one level deeper than its
		// parent, and is fully built recursively before it is attached.
		for (Element element : childs) {
			child = new HelpInfoModel();
			initHelpInfo(child, className);
			addPropeties(element, child);
			((HelpInfoModel)child).setLevel(helpInfo.getLevel()+1);
			parseChild(element, child, className);
			((HelpInfoModel)helpInfo).addHelpInfoModel(child);
		}
	}

	/**
	 * Copies the id, name, discription, version, context-url and app-name attributes onto the
	 * model; absent ones end up as empty strings.
	 */
	private static void addPropeties(Element eInfo, IHelpInfoModel helpInfo) {
		String eId = eInfo.getAttribute("id");
		String eName = eInfo.getAttribute("name");
		String eDiscription = eInfo.getAttribute("discription");
		String eVersion = eInfo.getAttribute("version");
		String eContentUrl = eInfo.getAttribute("context-url");
		String eAppName = eInfo.getAttribute("app-name");
		
		if (eId != null)
			((HelpInfoModel)helpInfo).setId(eId);
		else
			((HelpInfoModel)helpInfo).setId("");
		if (eName != null)
			((HelpInfoModel)helpInfo).setName(eName);
		else
			((HelpInfoModel)helpInfo).setName("");
		if (eVersion != null)
			((HelpInfoModel)helpInfo).setVersion(eVersion);
		else
			((HelpInfoModel)helpInfo).setVersion("");
		if (eDiscription != null)
			((HelpInfoModel)helpInfo).setDscription(eDiscription);
		else
			((HelpInfoModel)helpInfo).setDscription("");
		if (eContentUrl != null)
			((HelpInfoModel)helpInfo).setContentUrl(eContentUrl);
		else
			((HelpInfoModel)helpInfo).setContentUrl("");
		if (eAppName != null)
			((HelpInfoModel)helpInfo).setAppName(eAppName);
		else
			((HelpInfoModel)helpInfo).setAppName("");
	}

	/**
	 * 根据URL生成插件帮助信息
	 * 
	 * @param url
	 * @return IHelpInfoModel
	 */
	private static IHelpInfoModel toHelpInfoModelByURL(URL url) {
		String helpInfoContent = null;
		IHelpInfoModel helpInfo = null;
		try {
			Object contentObj = url.getContent();
			String fileName = url.getFile();
			// The class name is the file name between the last slash and HelpInfo.xml, so
			// ".../FooHelpInfo.xml" gives "Foo", the key into pluginInfoMap.
			String className = fileName.substring(fileName.lastIndexOf('/')+1,
					fileName.lastIndexOf("HelpInfo.xml"));
			if (contentObj instanceof InputStream) {
				InputStream in = (InputStream) contentObj;
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int readBytes = 0;
				// read returns -1 at end of stream, which ends the copy loop; the whole file is
				// buffered before UTF-8 decoding.
				while ((readBytes = in.read(buffer, 0, buffer.length)) >= 0) {
					bos.write(buffer, 0, readBytes);
				}
				byte[] data = bos.toByteArray();
				helpInfoContent = new String(data, "utf-8");
				in.close();
			}
			helpInfo = parse(className, helpInfoContent);
		} catch (Exception e) {
			logger.error("解析帮助xml失败！", e);
		}
		return helpInfo;
	}
	
	/**
	 * 初始化插件信息
	 */
	private static void initPluginInfo(){
		// A non-empty map means plugins were already loaded; if discovery fails or finds none, the
		// map stays empty and the next call tries again.
		if(pluginInfoMap.size() != 0)
			return;
		PluginInfo[] pluginInfos = null;
		try {
			pluginInfos = PluginResourceUtil.findLocalPlugins("com.briratra.idtv.web.plugin");
		} catch (Exception e) {
			logger.error("find local plugins error",e);
		}
		if(pluginInfos == null)
			return;
		for(PluginInfo info : pluginInfos){
			String className = info.getPluginClass();
			// Example: plugin class "com.x.FooPlugin" gives key "Foo", which matches files named
			// FooHelpInfo.xml.
			className = className.substring(className.lastIndexOf(".")+1,className.lastIndexOf("Plugin"));
			pluginInfoMap.put(className, info);
		}
	}
	
	private static void initHelpInfo(IHelpInfoModel info, String className){
		if(info instanceof HelpInfoModel){
			PluginInfo pluginInfo = pluginInfoMap.get(className);
			// Nodes from a file with no matching plugin are left without plugin id and seq being
			// set.
			if(pluginInfo == null)
				return;
			((HelpInfoModel)info).setPluginId(pluginInfo.getId());
			((HelpInfoModel)info).setSeq(pluginInfo.getPriority());
		}
	}

	/**
	 * 获得所有帮助插件信息
	 * @return List<IHelpInfoModel>
	 */
	public static List<IHelpInfoModel> getAllHelpInfoModels() {
		List<URL> URLList = findHelpInfoXML();
		// The map must be filled before any file is parsed, since every node looks up its plugin
		// during parsing.
		initPluginInfo();
		List<IHelpInfoModel> retList = new ArrayList<IHelpInfoModel>();
		for (URL url : URLList) {
			IHelpInfoModel helpInfo = toHelpInfoModelByURL(url);
			// Files whose content cannot be read give null and are left out, so the list can be
			// shorter than the number of URLs found.
			if(helpInfo != null)
				retList.add(helpInfo);
		}
		return retList;
	}

	public static void main(String[] args) {
		List<IHelpInfoModel> list = getAllHelpInfoModels();
		for (IHelpInfoModel info : list) {
			System.out.println(info.toString());
		}
	}
}
