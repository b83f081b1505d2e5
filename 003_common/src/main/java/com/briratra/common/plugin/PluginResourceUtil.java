/*
 * Finds plugin descriptor files that a class loader can see under a package, decodes each one with
 * the encoding it declares, and parses it through PluginDefineParser. XMLResourceUtil supplies the
 * resource names: DynaPluginInfo.xml for dynamic loads and PluginInfo.xml otherwise. Non-dynamic
 * results are kept in a static per-package cache.
 */
package com.briratra.common.plugin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PluginResourceUtil {

    private static Logger logger = Logger.getLogger(PluginResourceUtil.class);

    /**
     * The cache is keyed only by package name, not by class loader or dynaLoad. The first result
     * for a package is reused for every later non-dynamic call; dynamic loads always rescan.
     */
    private static Map<String, PluginInfo[]> tempMap = new HashMap<String, PluginInfo[]>();

    /**
     * 
     * 查找所有处于plugin下的插件描述信息包
     * 
     * 这里假定本地JVM实例中有可识别路径下都会有一份插件信息文件
     * 
     * @return
     */
    public static PluginInfo[] findLocalPlugins(ClassLoader classLoader,
                                                boolean dynaLoad,String packageName) throws IOException {
    	// A cache hit returns the same stored array to every later caller.
    	if(!dynaLoad && tempMap.get(packageName)!=null){
    		return tempMap.get(packageName);
    	}
        ArrayList<PluginInfo> result = new ArrayList<PluginInfo>();

        List<String> resources = XMLResourceUtil.findResources(classLoader,
                packageName, dynaLoad ? "DynaPluginInfo.xml"
                        : "PluginInfo.xml");

        for (int i = 0; i < resources.size(); i++) {
            // Names are turned into paths by replacing every dot, then the last four characters
            // are swapped for ".xml". For example, "a.b.PluginInfo.xml" becomes
            // "a/b/PluginInfo/xml" and then "/a/b/PluginInfo.xml".
            String resourceName = resources.get(i).replace(".", "/");

            resourceName = "/"
                    + resourceName.substring(0, resourceName.length() - 4)
                    + ".xml";

            // 获取相关资源，即插件信息文件
            URL resource = classLoader.getResource(resourceName);

            // ClassLoader resource names do not take a leading slash, so the name is retried
            // without it. An entry found in neither form is skipped.
            if (resource == null) {
            	
            	resourceName = resourceName.substring(1);
            	
            	resource = classLoader.getResource(resourceName);
            	
            	if (resource == null)
            		continue;
            }
            
            logger.info("processing plugin info:"+resourceName);
            
 
            Object contentObj = resource.getContent();
            String pluginInfoContent = null;
            // The content is read only when getContent yields an InputStream. Otherwise
            // pluginInfoContent stays null and is passed to the parser as is.
            if(contentObj instanceof InputStream){
            	InputStream in = (InputStream)contentObj;
            	ByteArrayOutputStream bos = new ByteArrayOutputStream();
            	byte[] buffer = new byte[1024];
            	int readBytes = 0 ;
            	// Reading continues until read returns -1; bytes are appended to the buffer in
            	// chunks of up to 1024.
            	while((readBytes=in.read(buffer, 0, 1024))>=0){
            		bos.write(buffer, 0, readBytes);
            	}
            	byte[] data = bos.toByteArray();
            	// GBK is used first only to find the XML declaration. For encoding="UTF-8",
            	// posStart lands just after the opening quote and the value is "UTF-8". Any
            	// declared encoding other than GBK triggers a second decode, and an unsupported
            	// name keeps the GBK text.
            	pluginInfoContent = new String(data,"GBK");
            	int posStart = pluginInfoContent.indexOf("encoding=\"")+"encoding=\"".length();
            	int posEnd = pluginInfoContent.indexOf("\"", posStart);
            	String encoding = pluginInfoContent.substring(posStart,posEnd);
            	if(!encoding.equalsIgnoreCase("GBK")){
            		try{
            			pluginInfoContent = new String(data,encoding);
            		}catch (Exception e) {
            		}
            	}
            	in.close();
            }
            // 读取后，解析插件信息
            PluginInfo pluginInfo = PluginDefineParser.parsePlugin(pluginInfoContent);

            // A descriptor that fails to parse is dropped without losing the others.
            if (pluginInfo != null)
                result.add(pluginInfo);
        }
        
        // Only non-dynamic results are cached, including an empty array.
        if (!dynaLoad)
            tempMap.put(packageName,  result.toArray(new PluginInfo[result.size()]));
        return result.toArray(new PluginInfo[result.size()]);
    }

}
