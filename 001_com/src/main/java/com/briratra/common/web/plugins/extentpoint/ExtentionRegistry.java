/*
 * A process-wide, synchronized registry of extension points: each flag maps to the extensions
 * registered under it, in registration order, and a separate list records each flag once, in the
 * order it was first seen. Lookups for an unregistered flag return null.
 */
package com.briratra.common.web.plugins.extentpoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ExtentionRegistry {
	private static Logger logger = Logger.getLogger(ExtentionRegistry.class);
	private static Map<String,List<IExtentPoint>> registerExtendPlug = new HashMap<String, List<IExtentPoint>>();
	private static List<String> extentPointNames = new ArrayList<String>();
	
	public static synchronized List<String> getExtentPointNames(){
		return extentPointNames;
	}
	
	public static synchronized void regist(String extendPointFlag, IExtentPoint extentPoint){
		List<IExtentPoint> extendPointList = registerExtendPlug.get(extendPointFlag);
		if(extendPointList == null){
			extendPointList = new ArrayList<IExtentPoint>();
			registerExtendPlug.put(extendPointFlag, extendPointList);
			// The name is added only when the flag's list is created, so the name list holds no
			// duplicates.
			extentPointNames.add(extendPointFlag);
		}
		
		extendPointList.add(extentPoint);
		if(logger.isDebugEnabled()){
			logger.info("插件<" + extendPointFlag + ">注册成功");
		}
	}
	
	public static synchronized List<IExtentPoint> findExtentions(String extendPointFlag){
		return registerExtendPlug.get(extendPointFlag);
	}
}
