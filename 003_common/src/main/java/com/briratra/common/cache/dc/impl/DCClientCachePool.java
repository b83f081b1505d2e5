/*
 * Keeps client caches by cache ID plus an index from service-and-operation name to cache ID, so a
 * lookup by name goes through the index to the cache.
 */
package com.briratra.common.cache.dc.impl;

import com.briratra.common.cache.dc.IDCClientCache;
import com.briratra.common.cache.dc.IDCClientCachePool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DCClientCachePool implements IDCClientCachePool
{
	private Map<String,String> cacheIDMapByServiceAndOperName=new HashMap<String,String>();
	private Map<String,IDCClientCache> clientCacheMap=new HashMap<String,IDCClientCache>();

	public void addClientCache(String cacheID,String serviceAndOperName,IDCClientCache clientCache)
	{
		// Registering a new ID under a name that already had one repoints the name, but the old
		// ID's cache stays in clientCacheMap until removed by its ID.
		clientCacheMap.put(cacheID, clientCache);
		cacheIDMapByServiceAndOperName.put(serviceAndOperName, cacheID);
	}
	public IDCClientCache getClientCache(String cacheID)
	{
		return clientCacheMap.get(cacheID);
	}
	public IDCClientCache getClientCacheByServiceAndOperName(String serviceAndOperName)
	{
		String cacheID=cacheIDMapByServiceAndOperName.get(serviceAndOperName);
		if(cacheID==null)
		{
			return null;
		}
		else
		{
			return clientCacheMap.get(cacheID);
		}
	}
	
	public String getCacheID(String serviceAndOperName)
	{
		return cacheIDMapByServiceAndOperName.get(serviceAndOperName);
	}
	public void removeClientCache(String cacheID)
	{
		clientCacheMap.remove(cacheID);
		// Names are copied to a list first so entries can be removed from the map outside its key
		// iterator; every name pointing at cacheID is dropped.
		Iterator<String> iter=cacheIDMapByServiceAndOperName.keySet().iterator();
		List<String> serviceAndOperNameList=new LinkedList<String>();
		while(iter.hasNext())
		{
			serviceAndOperNameList.add(iter.next());
		}
		for(int i=0;i<serviceAndOperNameList.size();i++)
		{
			if(cacheID.equals(cacheIDMapByServiceAndOperName.get(serviceAndOperNameList.get(i))))
			{
				cacheIDMapByServiceAndOperName.remove(serviceAndOperNameList.get(i));
			}
		}
	}
}
