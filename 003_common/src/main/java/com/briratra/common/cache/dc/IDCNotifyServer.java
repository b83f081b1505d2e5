/*
 * Runnable notify server, stopped through myStop, that relays cache-expiry and async-result
 * notices and is given its receive port by a setter.
 */
package com.briratra.common.cache.dc;

public interface IDCNotifyServer extends Runnable {
	public void myStop();
	
	public void cacheExpired(String args);
	
	/**
	 * 把异步得到的结果通知
	 * @param dcRequest
	 * @param dcResponse
	 */
	public void asyncResponse(IDCRequest dcRequest,IDCResponse dcResponse);
	
	public void setReceiveNotifyPort(int receiveNotifyPort);
}
