/*
 * Serializable client cache that processes a request with its response, clears one cache ID or all
 * of them, looks up cached objects by service and arguments, and keeps init parameters.
 */
package com.briratra.common.cache.dc;

import java.io.Serializable;
import java.util.Map;

public interface IDCClientCache extends Serializable{
	public void process(IDCRequest dcRequest,IDCResponse dcResponse);
	
	public void clearCache(String cacheID);
	
	public void clearAll();
	
	public Serializable getCacheObj(String serviceName);
	
	public Serializable getCacheObj(String serviceName,Serializable[] args);
	
	public void setInitParms(Map<String,Serializable> initParms);
	
	public Map<String,Serializable> getInitParms();
}
