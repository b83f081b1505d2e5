/*
 * Keeps provider instances in one static concurrent map keyed by name, so the edit types can reuse
 * a registered provider instead of creating one by reflection.
 */
package com.briratra.common.web.taglib.table.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ProviderPool {
	private static ConcurrentMap<String,Object> pool=new ConcurrentHashMap<String,Object>();
	
	public static void addProvider(String key,Object provider){
		// Every method adds the same 1 prefix to the key, so callers always pass bare names.
		pool.put("1"+key, provider);
	}
	
	public static void removeProvider(String key){
		pool.remove("1"+key);
	}
	
	public static  boolean exist(String key){
		return pool.containsKey("1"+key);
	}
	
	public static Object getProvider(String key){
		return pool.get("1"+key);
	}
	
}
