/*
 * A static, process-wide registry that maps a string key to the list of IExtentPoint objects
 * registered under it, in registration order. Every method is synchronized on the class. A key is
 * added to extentPointNames the first time it gets a list, and no method removes it, even when its
 * list becomes empty. Objects can be removed singly by identity, or in bulk by the class loader
 * that defined their class. The getters return the live internal collections.
 */
package com.briratra.common.plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ExtentionRegistry {
	private static Logger logger = Logger.getLogger(ExtentionRegistry.class);
	private static Map<String, List<IExtentPoint>> registerExtendPlug = new HashMap<String, List<IExtentPoint>>();
	private static List<String> extentPointNames = new ArrayList<String>();

	public static synchronized List<String> getExtentPointNames(){
		return extentPointNames;
	}
	
	public static synchronized void regist(String extendPointFlag,
			IExtentPoint extentPoint) {

		List<IExtentPoint> extendPointList = registerExtendPlug
				.get(extendPointFlag);
		if (extendPointList == null) {
			extendPointList = new ArrayList<IExtentPoint>();
			registerExtendPlug.put(extendPointFlag, extendPointList);
			
			// A name is added only when its list is first created, so the names list has no
			// duplicates.
			extentPointNames.add(extendPointFlag);
		}
		extendPointList.add(extentPoint);

		if (logger.isDebugEnabled())
			logger.info("插件<" + extendPointFlag + ">注册成功");
	}
	
	public static synchronized void unRegistByClassLoader(ClassLoader classLoader){
		for(int i =0 ; i<extentPointNames.size();i++){
			List<IExtentPoint> extList = registerExtendPlug.get(extentPointNames.get(i));
			if(extList != null){
				// Iterating backwards keeps the indices still to be visited valid after a removal.
				for(int j=extList.size()-1;j>=0;j--){
					if(extList.get(j).getClass().getClassLoader() == classLoader){
						extList.remove(j);
					}
				}
			}
		}
	}

	public static synchronized void unRegist(String extendPointFlag,
			IExtentPoint extentPoint) {

		List<IExtentPoint> extendPointList = registerExtendPlug
				.get(extendPointFlag);
		if (extendPointList != null) {
			for (int i = 0; i < extendPointList.size(); i++) {
				// The match is by identity, and only the first occurrence is removed.
				if (extendPointList.get(i) == extentPoint) {
					extendPointList.remove(i);
					return;
				}
			}
		}
	}

	/**
	 * Returns null for a key that was never registered.
	 */
	public static synchronized List<IExtentPoint> findExtentions(String extendPointFlag) {

		return registerExtendPlug.get(extendPointFlag);
	}
}
