package com.briratra.common.cache.dc;

/**
 * The client side of the DC. It forwards requests and start/stop commands to the D end.
 */
public interface IDCClient {
	/**
	 * 出现异常，则设置dcResponse.resultCode=IDCResponse.UNKNOWN_ERROR，客户端需要判断是否为-DC类型以采取特殊处理
	 * 如果没有问题，返回dcResponse,dcResponse.resultCode默认为IDCResponse.SUCCESS
	 * @param dcRequest
	 * @return
	 */
	public IDCResponse operDC(IDCRequest dcRequest);

	/**
	 * 通知DC把服务一次性启动
	 * @param args
	 */	
	public void start(String args);
	
	/**
	 * 通知DC把服务一次性停止
	 * @param args
	 */	
	public void stop(String args);
	
	/**
	 * Clears any pending asynchronous-update state held for this request.
	 */
	public void clearAsyncUpdateStatus(IDCRequest dcRequest);
}
