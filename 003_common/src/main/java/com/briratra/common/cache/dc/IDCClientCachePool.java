/*
 * Registry of client caches by cache ID, each added with a cache key, with lookup by ID, by
 * service-and-operation class name, or from key to ID.
 */
package com.briratra.common.cache.dc;

public interface IDCClientCachePool {
	public void addClientCache(String cacheID,String cacheKey,IDCClientCache dcClientCache);
	
	public IDCClientCache getClientCache(String cacheID);
	
	public IDCClientCache getClientCacheByServiceAndOperName(String serviceAndOperClassName);
	
	/**
	 * 获取缓存ID号
	 * @param cacheKey
	 * @return
	 */
	public String getCacheID(String cacheKey);
	
	public void removeClientCache(String cacheID);
}
