/*
 * Serializable request passed between the two sides. It carries request and client IDs, service
 * and operation names, and arguments with their class names. It also holds a client-cache flag, ID
 * and parameters that can be set after the request is created.
 */
package com.briratra.common.cache.dc;

import java.io.Serializable;
import java.util.Map;

/**
 * 表示适用与D-C架构之间的请求对象
 */
public interface IDCRequest extends Serializable{
	public String getRequestID();
	
	public String getClientID();
	
	public String getServiceName();
	
	public String getOperName();
	
	public Serializable[] getArgs();
	
	public boolean isClientCacheExist();
	
	public void setClientCacheExist(boolean clientCacheExist);
	
	public String getClientCacheID();
	
	public void setClientCacheID(String clientCacheID);
	
	//用来对客户端进行缓存的一些参数
	public Map<String,Serializable> getClientCacheParms();
	
	public void setClientCacheParms(Map<String,Serializable> clientCacheParms);
	
	/**
	 * 获取参数的类名
	 * @return
	 */
	public String[] getArgClasses();
}
