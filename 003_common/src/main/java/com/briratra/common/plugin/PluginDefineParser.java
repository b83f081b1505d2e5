/*
 * Turns the XML text of a plugin descriptor into a PluginInfo. It reads the id, name, description
 * and plugin class at the top level, then builds one PluginVersion for each version element under
 * versions, each carrying VersionFunc entries taken from func elements. The plugin id, and for
 * each func its version number, is copied down into every child object. Only seqNo values and the
 * funcList element are read under their own catch blocks.
 */
package com.briratra.common.plugin;

import com.briratra.common.xml.XMLUtility;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class PluginDefineParser {
	private static Logger logger = Logger.getLogger(PluginDefineParser.class);

	public PluginDefineParser() {
		
	}


	/**
	 * Any exception while reading the top-level elements, or a version's versionNo, description or
	 * publishDate, aborts the whole parse. It is logged, and the caller gets null rather than a
	 * partial result.
	 */
	public static PluginInfo parsePlugin(String content) {
		try {
			// 创建一个新的插件信息
			PluginInfo result = new PluginInfo();
			// 获得XML文档根节点
			Element root = XMLUtility.parseString(content).getDocumentElement();

			// 获得id信息
			result.setId(XMLUtility.getElementText(XMLUtility.getUniqueElement(root, "id")));

			// 获得名称信息
			result.setName(XMLUtility.getElementText(XMLUtility.getUniqueElement(root, "name")));

			// 获得插件描述信息
			result.setDescription(XMLUtility
					.getElementText(XMLUtility.getUniqueElement(root, "description")));
			//获得插件类信息
			result.setPluginClass(XMLUtility.getElementText(XMLUtility.getUniqueElement(root, "pluginClass")));
			// 获得版本信息
			Element element = XMLUtility.getUniqueElement(root, "versions");
			Element[] elements = XMLUtility.getElements(element, "version");
			// 创建版本历史信息
			List<PluginVersion> versionHis = new ArrayList<PluginVersion>();

			for (int i = 0; i < elements.length; i++) {
				// 创建版本信息
				PluginVersion versionInfo = new PluginVersion();

				// 读取版本号
				versionInfo.setVersion(XMLUtility.getElementText(XMLUtility
						.getUniqueElement(elements[i], "versionNo")));

				// 读取版本描述,部分版本信息可能不包含描述信息
				versionInfo.setDescription(XMLUtility
						.getElementText(XMLUtility.getUniqueElement(
								elements[i], "description")));

				// 读取版本发行日期,部分版本信息可能不包含发行日期信息
				versionInfo
						.setPublishDate(XMLUtility.getElementText(XMLUtility
								.getUniqueElement(elements[i], "publishDate")));
				
				// seqNo is optional: a missing element or non-numeric text leaves the version's
				// seqNo unset.
				try{
					versionInfo.setSeqNo(Integer.parseInt(XMLUtility
						.getElementText(XMLUtility.getUniqueElement(
								elements[i], "seqNo"))));
				}catch (Exception e) {
				}
				versionInfo.setPluginId(result.getId());
				// 获取功能信息
				//先检测是否存在节点，再读取
				Element funcListElement = null;
				// A missing funcList is tolerated: the exception leaves this variable null.
				try{
					funcListElement = XMLUtility.getUniqueElement(elements[i], "funcList");
				}catch (Exception e) {
				}
				// Every version gets a non-null list, which is empty when there is no funcList.
				List<VersionFunc> funcList = new ArrayList<VersionFunc>();
				
				if(funcListElement!=null)
				{
				
					Element[] funcElements = XMLUtility.getElements(
							funcListElement, "func");
					if(funcElements!=null)
					{							
						for (int j = 0; j < funcElements.length; j++) {
							VersionFunc versionFunc = new VersionFunc();
							versionFunc.setFuncTitle(XMLUtility.getAttribute(
									funcElements[j], "title"));
							versionFunc.setFuncDesc(XMLUtility.getAttribute(
									funcElements[j], "desc"));
							versionFunc.setPluginId(result.getId());
							// setVersion has already run above, so each func takes the version
							// number just read.
							versionFunc.setVersion(versionInfo.getVersion());
							// A missing or non-numeric seqNo attribute leaves the func's seqNo
							// unset.
							try{
								versionFunc.setSeqNo(Integer.parseInt(XMLUtility
										.getAttribute(
												funcElements[j], "seqNo")));
							}catch (Exception e) {
							}

							funcList.add(versionFunc);
						}
					}
				}

				versionInfo.setFuncList(funcList);

				versionHis.add(versionInfo);
			}
			result.setVersionHis(versionHis);
			return result;
		}catch (Exception e) {
			logger.error("异常", e);
			return null;
		}
	}

}
