/*
 * Serializable reply holding a result code from the constants below and a response object. It also
 * carries cache details, namely the cache ID, the client cache class name and its parameters, plus
 * an update flag.
 */
package com.briratra.common.cache.dc;

import java.io.Serializable;
import java.util.Map;

/**
 * 表示适用与D-C架构之间的返回对象
 */
public interface IDCResponse extends Serializable{
	public final static int SUCCESS = 0;
	public final static int UNKNOWN_ERROR= 1;
	public final static int NETWORK_ERROR = 2;
	
	public final static int SUCCESS_ASYNC = 3;
	
	public final static int UNSUPPORTED_ERROR = 4;	//出错原因是不支持该操作，客户端需要清除相应缓存，再次调用内核操作
	
	/**
	 * 获取返回值
	 * @return
	 */
	public int getResultCode();
	
	public Serializable getResponseObj();
	
	public String getCacheID();
	
	public String getClientCacheClassName();
	
	public Map<String,Serializable> getClientCacheParms();
	
	public boolean isUpdate();
}
