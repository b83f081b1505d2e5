/*
 * Sends cache-expiry and async-response notices, and one asyncResponse overload also takes a retry
 * count.
 */
package com.briratra.common.cache.dc;

public interface IDCNotifyClient {
	public void cacheExpired(String args);
	
	public void asyncResponse(IDCRequest dcRequest,IDCResponse dcResponse);
	
	public void asyncResponse(IDCRequest dcRequest,IDCResponse dcResponse,int retryCount);
}
