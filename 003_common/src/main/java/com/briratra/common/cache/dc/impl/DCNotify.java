/*
 * Applies notifications to client caches of the DCClient singleton, looking each cache up by id
 * while holding the pool's lock. An expiry clears the whole cache; an async response goes to the
 * cache named by the response, and the pending async operation for the request's service and
 * operation is cleared afterwards even when no cache matched.
 */
package com.briratra.common.cache.dc.impl;

import com.briratra.common.cache.dc.IDCClientCache;
import com.briratra.common.cache.dc.IDCClientCachePool;
import com.briratra.common.cache.dc.IDCNotify;
import com.briratra.common.cache.dc.IDCRequest;
import com.briratra.common.cache.dc.IDCResponse;

public class DCNotify implements IDCNotify
{
public void notifyCacheExpired(String cacheID)
{
	IDCClientCachePool pool=DCClient.getInstance().getClientCachePool();
	synchronized (pool)
	{
		IDCClientCache cache=pool.getClientCache(cacheID);
		if (cache != null)
		{
			cache.clearAll();
		}
	}
}

public void processAsyncResponse(IDCRequest request, IDCResponse response)
{
	IDCClientCachePool pool=DCClient.getInstance().getClientCachePool();
	synchronized (pool)
	{
		IDCClientCache cache=pool.getClientCache(response.getCacheID());
		if (cache != null)
		{
			cache.process(request,response);
		}
	}
	
	DCClient.getInstance().clearAsyncOper(request.getServiceName(),request.getOperName());
}

}
