/*
 * Maps configuration keys to XML resources and builds query definitions from them. A static block
 * fills configFiles from two sources: the semicolon-separated "key:path" entries of the "oampConf"
 * bundle, and the query define maps of registered plugins. parseQueryDefine takes an id of the
 * form "key.defineId", parses that key's file, and turns the matching queryDefine element into a
 * QQueryDefine with its fields, edit types and nested edit type data. Each parse keeps the
 * document root and an edit type pool in static fields that the later helpers read, so calls are
 * serialized.
 */
package com.briratra.common.web.taglib.query;

import com.briratra.common.web.plugins.common.IPlugin;
import com.briratra.common.web.plugins.common.Plugins;
import com.briratra.common.web.plugins.common.model.PluginInfo;
import com.briratra.common.web.util.xml.XMLUtility;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * XML解析自定义定制列表配置文件类
 */
public class QQueryXMLFileParser {
	
	private static Logger logger = Logger.getLogger(QQueryXMLFileParser.class);
	
	/**
	 * Filled once in the static block. Plugin entries are added after the bundle entries, so a
	 * plugin key equal to a bundle key replaces it.
	 */
	private static Map<String, URL> configFiles = new HashMap<String, URL>();
	
	/**
	 * Root of the document being parsed. parseQueryDefine sets it, and parseQueryEditType reads it
	 * to resolve refid references.
	 */
	private static Element root;
	
	/**
	 * Edit types parsed so far in the current call, keyed by their id attribute. The pool is
	 * cleared at the start of each parse.
	 */
	private static Map<String, IQEditType> editTypePool;
	
	static {
		List<String> files = new ArrayList<String>();
		String queryFiles = ResourceBundle.getBundle("oampConf").getString("QUERY_DEFINE_FILES");
		// Splits on ';'. For example, "a:q/a.xml;b:/q/b.xml" gives "a:q/a.xml" and then
		// "b:/q/b.xml", and the text after the last ';' is added after the loop.
		int pos = queryFiles.indexOf(";");
		while(pos >= 0) {
			files.add(queryFiles.substring(0, pos));
			queryFiles = queryFiles.substring(pos + 1);
			pos = queryFiles.indexOf(";");
		}
		files.add(queryFiles);
		for (int i = 0; i < files.size(); i++) {
			String fileName = files.get(i);
			// Splits each entry at its first ':' into a key and a path.
			pos = fileName.indexOf(":");
			String queryConfigFileKey = fileName.substring(0, pos);
			String queryConfigFile = fileName.substring(pos + 1);
			URL queryConfigFileURL = null;
			try{
				if(queryConfigFile.startsWith("/")){
					queryConfigFile = queryConfigFile.substring(1);
				}
				// The path, with any leading '/' removed, is looked up first from the classpath
				// root and then relative to this class's package. An entry whose resource is not
				// found is dropped.
				queryConfigFileURL = QQueryXMLFileParser.class.getResource("/" + queryConfigFile);
				if(queryConfigFileURL == null){
					queryConfigFileURL = QQueryXMLFileParser.class.getResource(queryConfigFile);
				}
			}catch(Exception e){
				logger.error("", e);
			}
			if (queryConfigFileURL != null){
				configFiles.put(queryConfigFileKey, queryConfigFileURL);		
			}
		}
		// 扫描所有注册为插件的queryDefine
		PluginInfo[] plugins = Plugins.getInstance().getAllPluginInfos();
		for( int i = 0 ; plugins!=null && i < plugins.length ; i++ ){
			IPlugin plugin = Plugins.getInstance().getPlugin( plugins[i].getId() )  ;
			if( plugin !=null ){
				Map<String,String> queryDefinesMap = plugin.getQueryDefines();
				if( queryDefinesMap != null ){
					for( String queryDefineId : queryDefinesMap.keySet() ){
						String queryFileName = queryDefinesMap.get(queryDefineId) ;
						URL queryConfigFile = null;
						if( queryFileName.startsWith("/") ){
							queryFileName = queryFileName.substring(1);
						}
						try{
							// Plugin paths are tried in the reverse order: relative to this class
							// first, then from the classpath root.
							queryConfigFile = QQueryXMLFileParser.class.getResource(queryFileName );
							if( queryConfigFile == null ){
								queryConfigFile = QQueryXMLFileParser.class.getResource("/"+queryFileName );
							}
						}catch(Exception e){
							logger.error("invalid query define xml:" + queryFileName, e);
						}
						if( queryConfigFile != null ){	
							configFiles.put(queryDefineId, queryConfigFile);		
						}
					}
				}
			}
		}
		editTypePool = new HashMap<String, IQEditType>();
	}
	
	/**
	 * Synchronized because each call resets and reuses the static root and editTypePool. The id is
	 * split at its first '.', so "a.userQuery" looks up file key "a" and queryDefine id
	 * "userQuery". An id without '.' returns null. Any exception is printed and yields null,
	 * including the one raised when an unknown key leaves the URL null.
	 */
	public static synchronized QQueryDefine parseQueryDefine(String id) {
		int pos = id.indexOf(".");
		if(pos < 0) {
			return null;
		}
		URL configFile = configFiles.get(id.substring(0, pos));
		id = id.substring(pos + 1);
		try {
			editTypePool.clear();
			Document document = null;
			
			Object contentObj = configFile.getContent();
			// If the content is not an InputStream, document stays null and the next line throws
			// into the catch.
			if(contentObj instanceof InputStream){
				InputStream  in = (InputStream)contentObj;
				document = XMLUtility.parseInputStream( in , false );	
			}

			root = document.getDocumentElement();
			Element[] queryDefines = XMLUtility.getElements(root, "queryDefine");
			String value = null;
			Element element = null;
			int index = 0;
			// Stops at the first queryDefine whose id matches. An index equal to the length means
			// none matched.
			for(index = 0; index < queryDefines.length; index++) {
				element = queryDefines[index];
				value = XMLUtility.getAttribute(element, "id");
				if(value != null && value.equals(id)) break;
			}
			if(index < queryDefines.length) {
				return parseQueryDefine(element);
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private static QQueryDefine parseQueryDefine(Element element) throws Exception {
		QQueryDefine result = new QQueryDefine();
		result.setId(XMLUtility.getAttribute(element, "id"));
		try {
			// A missing or non-numeric rowFields falls back to 2.
			result.setRowFields(Integer.parseInt(XMLUtility.getAttribute(element, "rowFields")));
		} catch (Exception e) {
			result.setRowFields(2);
		}
		result.setVersion(XMLUtility.getAttribute(element, "version"));
		Element[] fields = XMLUtility.getElements(element, "queryField");
		QQueryField field = null;
		for (int index = 0; index < fields.length; index++) {
			field = parseQueryField(fields[index]);
			if(field != null) {
				result.addQueryField(field);
			}
		}
		
		// Boolean.valueOf gives false for a missing attribute and for any text other than "true"
		// in any letter case.
		result.setSupportQueryHide(Boolean.valueOf( XMLUtility.getAttribute( element, "supportQueryHide" )).booleanValue() );
		result.setHideAfterQuery(Boolean.valueOf( XMLUtility.getAttribute( element, "hideAfterQuery" )).booleanValue() );
		
		return result;
	}
	
	private static QQueryField parseQueryField(Element element) throws Exception {
		QQueryField result = new QQueryField();
		result.setId(XMLUtility.getAttribute(element, "id"));
		try {
			// A missing or non-numeric fieldId becomes 0, which CommonQueryAction reads as a plain
			// request parameter.
			result.setFieldId((Integer.parseInt(XMLUtility.getAttribute(element, "fieldId"))));
		} catch (Exception e) {
			result.setFieldId(0);
		}
		try {
			result.setSpanFields((Integer.parseInt(XMLUtility.getAttribute(element, "spanFields"))));
		} catch (Exception e) {
			result.setSpanFields(1);
		}
		try {
			result.setHidden(Boolean.parseBoolean(XMLUtility.getAttribute(element, "hidden")));
		} catch (Exception e) {
			result.setHidden(false);
		}
		result.setFieldLabel(XMLUtility.getAttribute(element, "label"));
		result.setDataType(XMLUtility.getAttribute(element, "dataType"));
		result.setOper(XMLUtility.getAttribute(element, "oper"));
		
		Element editType = XMLUtility.getUniqueElement(element, "editType");
		IQEditType fieldEditType = parseQueryEditType(editType);
		result.setEditType(fieldEditType);
		return result;
	}
	
	/**
	 * A non-empty refid is served from the pool, or else from the first root-level editType with
	 * that id, which is then parsed and pooled. Fields that share a refid therefore share one
	 * instance. An unresolved refid falls through to building from this element's own className
	 * and data, using the class's no-argument constructor.
	 */
	private static IQEditType parseQueryEditType(Element element) throws Exception {
		String id;
		if((id = XMLUtility.getAttribute(element, "refid")) != null && !id.equals("")) {
			if(editTypePool.get(id) != null) {
				return editTypePool.get(id);
			}
			Element[] editTypes = XMLUtility.getElements(root, "editType");
			Element element2 = null;
			String value = null;
			int index = 0;
			for(index = 0; index < editTypes.length; index++) {
				element2 = editTypes[index];
				value = XMLUtility.getAttribute(element2, "id");
				if(value != null && value.equals(id)) break;
			}
			if(index < editTypes.length) {
				return parseQueryEditType(element2);
			}
		}
		String className = XMLUtility.getAttribute(element, "className");
		IQEditType result = (IQEditType) Class.forName(className).newInstance();
		result.setEditTypeData(parseQueryEditTypeData(XMLUtility.getUniqueElement(element, "data")));
		if((id = XMLUtility.getAttribute(element, "id")) != null && !id.trim().equals("")) {
			editTypePool.put(id, result);
		}
		return result;
	}
	
	/**
	 * Copies every attribute into props and stores the element text, or "" when reading it fails.
	 * Each child element is parsed recursively and grouped under its tag name in document order.
	 */
	private static QEditTypeData parseQueryEditTypeData(Element element) throws Exception {
		QEditTypeData result = new QEditTypeData();
		NamedNodeMap props = element.getAttributes();
		for (int i = 0; i < props.getLength(); i++) {
			result.setProp(props.item(i).getNodeName(), props.item(i).getNodeValue());
		}
		try{
			result.setTexts( XMLUtility.getElementText(element) )  ;
		}catch(Exception e ){
			result.setTexts( "" );
		}
		Element[] children = XMLUtility.getElements(element);
		Element element2 = null;
		for (int index = 0; index < children.length; index++) {
			element2 = children[index];
			String id = element2.getTagName();
			result.addChild(id, parseQueryEditTypeData(element2));
		}
		return result;
	}
}
