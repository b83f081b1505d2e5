/*
 * Runs a named operation with its arguments for a request, returns a response, and handles notices
 * by operation and expired class name.
 */
package com.briratra.common.cache.dc;

import java.io.Serializable;

/**
 * 表示是DC的服务处理模块，被D端调用
 */
public interface IDCService {
	public IDCResponse invokeOper(IDCRequest dcRequest,String operName,Serializable[] args);
	
	/**
	 * 处理收到的通知
	 * @param operName
	 * @param cacheExpiredClassName
	 */
	public void processAppNotify(String operName, String cacheExpiredClassName);
}
