/*
 * Takes cache-expiry notices by class name and handles asynchronous request results.
 */
package com.briratra.common.cache.dc;

/**
 * 表示是DC的通知模块
 */
public interface IDCNotify {
	public void notifyCacheExpired(String serviceAndOperClassName);
	
	public void processAsyncResponse(IDCRequest dcRequest,IDCResponse dcResponse);
}
