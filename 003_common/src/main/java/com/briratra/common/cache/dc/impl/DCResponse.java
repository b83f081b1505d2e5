/*
 * Carries the reply to a cache request: a cache ID, a client cache class name, the response
 * object, a result code, an update flag and a map of client cache parameters. Given such a
 * response, SimpleClientCache.process stores the response object under the request's key and
 * passes the parameter map to setInitParms, which reads expiredTime and cacheSize from it.
 */
package com.briratra.common.cache.dc.impl;

import com.briratra.common.cache.dc.IDCResponse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DCResponse implements IDCResponse {
	private String cacheID;
	private String clientCacheClassName;
	private Serializable responseObj;
	private int resultCode;
	private boolean update;
	/**
	 * Starts as an empty map, and setClientCacheParms swaps null for a new one, so
	 * addClientCacheParm never meets a null map.
	 */
	private Map<String, Serializable> clientCacheParms = new HashMap<String, Serializable>();
	public DCResponse() {
	}

	/**
	 * Lists only four fields, each followed by CR LF; responseObj and the parameter map are left
	 * out.
	 */
	public String toString(){
		StringBuffer result = new StringBuffer();
		result.append("cacheID:" + cacheID + "\r\n");
		result.append("clientCacheClassName:" + clientCacheClassName + "\r\n");
		result.append("resultCode:" + resultCode + "\r\n");
		result.append("update:" + update + "\r\n");
		return result.toString();
	}
	public String getCacheID() {
		return cacheID;
	}

	public void setCacheID(String cacheID) {
		this.cacheID = cacheID;
	}

	public String getClientCacheClassName() {
		return clientCacheClassName;
	}

	public void setClientCacheClassName(String clientCacheClassName) {
		this.clientCacheClassName = clientCacheClassName;
	}

	public Serializable getResponseObj() {
		return responseObj;
	}

	public void setResponseObj(Serializable responseObj) {
		this.responseObj = responseObj;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public Map<String, Serializable> getClientCacheParms() {
		return clientCacheParms;
	}

	public void setClientCacheParms(Map<String, Serializable> clientCacheParms) {
		if(clientCacheParms == null)
			this.clientCacheParms = new HashMap<String, Serializable>();
		else
			this.clientCacheParms = clientCacheParms;
	}
	
	public void addClientCacheParm(String name, Serializable value){
		this.clientCacheParms.put(name, value);
	}

}
