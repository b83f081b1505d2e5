/*
 * Keeps transfer data in memory under string keys in one shared instance, created on the first
 * getInstance call and reused after that.
 */
package com.briratra.idtv.common.web.datatransfer.util;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class TransferCache {

	private static TransferCache cache = null;

	private Map<String, Object> cacheMap = new HashMap<String, Object>();

	private static Logger logger = Logger.getLogger(TransferCache.class);

	private TransferCache() {
		;
	}

	public static TransferCache getInstance() {

		if (cache != null)
			return cache;

		cache = new TransferCache();

		return cache;

	}

	/**
	 * 保存key对应的值，已存在时进行替换
	 * 
	 * @param key
	 * @param value
	 */
	public void setAttribute(String key, Object value) {

		// A null key or value is only logged and is still stored, since HashMap accepts nulls; the
		// value of an existing key is replaced.
		if (key == null || value == null) {
			logger.info("不能使用null作为键或者值！");
		}

		if (cacheMap.containsKey(key))
			logger.info("已经包含键为" + key + "的值" + ",将进行替换");

		cacheMap.put(key, value);

	}

	/**
	 * 返回key对应的值
	 * 
	 * @param key
	 * @return
	 */
	public Object getAttribute(String key) {

		// A missing key is logged and gives null, the same result as a key stored with a null
		// value.
		if (!cacheMap.containsKey(key))
			logger.info("没有包含键为" + key + "的值");

		return cacheMap.get(key);

	}

	/**
	 * 完成指定KEY的内存数据删除
	 * @param key
	 * @return
	 */
	public Object remove(String key) {
		
		if (!cacheMap.containsKey(key))
			logger.info("没有包含键为" + key + "的值");
		
		return cacheMap.remove(key);
		
	}
	
	/**
	 * 完成全部内存清除
	 */
	public void clear() {
		
		cacheMap.clear();
		
	} 
}
