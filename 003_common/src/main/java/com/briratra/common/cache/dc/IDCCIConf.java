/*
 * Client-side settings: raw properties, the notify receive port, the notify map, and class and
 * method names resolved per service and operation.
 */
package com.briratra.common.cache.dc;

import java.util.List;
import java.util.Map;

public interface IDCCIConf {
	public String getProperty(String key);
	
	public int getReceiveNotifyPort();
	
	/**
	 * 获得通知列表
	 * @return
	 */
	public Map<String,List<String>> getServiceNotifysMap();
	
	public String getServiceClassName(String serviceName, String operName);
	
	/**
	 * 获取所有服务的类名
	 * @return
	 */
	public List<String> getAllServiceClassNames();
	
	public String getServiceMethodName(String serviceName, String operName);
}
