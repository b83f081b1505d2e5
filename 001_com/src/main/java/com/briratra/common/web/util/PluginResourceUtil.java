/*
 * Finds plugin descriptors named PluginInfo.xml on the classpath, reads each as text in its
 * declared encoding, and passes it to PluginDefineParser, collecting the parsed PluginInfo
 * objects. Results are cached per packageName in a static map, so only the first call for a name
 * scans and parses. The scan always searches the fixed package com.briratra.idtv.web.plugin, so
 * packageName only selects the cache entry.
 */
package com.briratra.common.web.util;

import com.briratra.common.web.plugins.common.PluginDefineParser;
import com.briratra.common.web.plugins.common.Plugins;
import com.briratra.common.web.plugins.common.model.PluginInfo;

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
     * Keyed by the findLocalPlugins argument. Later calls for a key receive the stored array
     * itself, not a fresh one.
     */
    private static Map<String,PluginInfo[]> pluginsByPackage=new HashMap<String,PluginInfo[]>();
    public static PluginInfo[] findLocalPlugins(String packageName) throws
            IOException {
    	if(pluginsByPackage.get(packageName)!=null) return pluginsByPackage.get(packageName);
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        assert classLoader != null;
        ArrayList<PluginInfo> result = new ArrayList<PluginInfo>();

        List<String> resources = XMLResourceUtil.findResources("com.briratra.idtv.web.plugin","PluginInfo.xml");
       
        for (int i = 0; i < resources.size(); i++) {
            String resourceName = resources.get(i);
            // Turns a dotted entry into a path: a.b.PluginInfo.xml becomes a/b/PluginInfo/xml,
            // then the trailing /xml is cut and .xml appended, giving /a/b/PluginInfo.xml.
            resourceName=resourceName.replace(".", "/");
            resourceName= "/"+resourceName.substring(0,resourceName.length()-4)+".xml";
            
            // The lookup is tried with the leading slash first, then without it, and entries found
            // neither way are skipped.
            URL resource= Plugins.class.getClassLoader().getResource(resourceName);
            if(resource==null){
            	resourceName=resourceName.substring(1);
            	resource= Plugins.class.getClassLoader().getResource(resourceName);
            	if(resource==null){
            		continue;
            	}
            }
            logger.info("processing plugin info:" + resourceName);
            Object contentObj = resource.getContent();
            String pluginInfoContent = null;
	        if(contentObj instanceof InputStream){
	        	InputStream in = (InputStream)contentObj;
	        	ByteArrayOutputStream bos = new ByteArrayOutputStream();
        		byte [] buffer = new byte[1024];
        		int readBytes = 0;
	        	while( (readBytes = in.read(buffer,0,1024))>=0 ){
	        		bos.write(buffer,0,readBytes);
	        	}
	        	byte[] data = bos.toByteArray();
	        	
	        	// The data is decoded as GBK first only to read the encoding attribute of the XML
	        	// declaration. If that names another charset, such as UTF-8, the bytes are decoded
	        	// again with it, and an unsupported name leaves the GBK text in place.
	        	pluginInfoContent = new String(data,"GBK");
	        	//增加页面编码的读取
	        	int posStart = pluginInfoContent.indexOf("encoding=\"")+"encoding=\"".length();
	        	int posEnd = pluginInfoContent.indexOf("\"",posStart);
	        	String encoding = pluginInfoContent.substring(posStart,posEnd);
	        	if( !encoding.equalsIgnoreCase("GBK") ){
	        		try{
	        			pluginInfoContent = new String(data,encoding);	
	        			
	        		}catch(Exception e){}
	        	}
	        	in.close();
	        	
	        }
            // The parser also receives the plugins collected so far, and a null return drops this
            // descriptor.
            PluginInfo pluginInfo = PluginDefineParser.parsePlugin(result,
                    pluginInfoContent);
            
            if (pluginInfo != null) {
                result.add(pluginInfo);
            }
            
        }
       
        pluginsByPackage.put(packageName, result.toArray(new PluginInfo[result.size()]));
        return result.toArray(new PluginInfo[result.size()]);
    }

}
