/*
 * Client-side cache that stores response objects under a key built from the request ID and its
 * arguments. One shared expiry clock covers all entries, rather than a time per key. process saves
 * a response and may restart the clock. getCacheObj reads an entry back unless expiredTime
 * milliseconds have passed since that restart. setInitParms lets a response's parameters change
 * expiredTime and cacheSize.
 */
package com.briratra.common.cache.dc.impl;

import com.briratra.common.cache.dc.IDCClientCache;
import com.briratra.common.cache.dc.IDCRequest;
import com.briratra.common.cache.dc.IDCResponse;
import com.briratra.common.cache.util.DefaultObjectsPool;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SimpleClientCache implements IDCClientCache{
	//Cache对象池
	private DefaultObjectsPool<String, Serializable> cache = new DefaultObjectsPool<String, Serializable>();
	//有效期毫秒数
	private long expiredTime = 60000;
	//任意key的cache时间
	private long cacheTime = 0;
	//是否需要设置cacheTime标志
	private boolean initFlag = true;
	//缓存对象池的大小
	private int cacheSize = 100;
	
	/**
	 * Non-positive arguments keep the defaults of 100 entries and 60000 ms.
	 */
	public SimpleClientCache(int cacheSize, long expiredTime){
		if(cacheSize > 0)
			this.cacheSize = cacheSize;
		if(expiredTime > 0)
			this.expiredTime = expiredTime;
		cache.setPoolSize(this.cacheSize);
	}
	
	public SimpleClientCache(long expiredTime){
		if(expiredTime > 0)
			this.expiredTime = expiredTime;
		cache.setPoolSize(cacheSize);
	}
	
	public SimpleClientCache(){
		cache.setPoolSize(cacheSize);
	}
	
	public synchronized void setExpiredTime(long validMilliSeconds){
		this.expiredTime = validMilliSeconds;
	}
	
	public synchronized void clearAll(){
		cache.clear();
	}
	
	public synchronized void clearCache(String requestID){
		cache.removeObj(requestID);
	}
	
	public synchronized Serializable getCacheObj(String requestID){
		// Once the shared clock has expired, every lookup misses until a save restarts it; setting
		// initFlag lets the next argument-keyed save do so.
		if(System.currentTimeMillis() - cacheTime > expiredTime){
			initFlag = true;
			return null;
		}else 
			return cache.getObj(requestID);
	}

	public int getCacheSize(){
		return cacheSize;
	}
	
	public void setCacheSize(int cacheSize){
		this.cacheSize = cacheSize;
	}
	
	public long getExpiredTime(){
		return expiredTime;
	}
	
	public synchronized Serializable getCacheObj(String requestID, Serializable args[]){
		if(System.currentTimeMillis() - cacheTime > expiredTime){
			initFlag = true;
			return null;
		}else{
			// Example: args {"ab", null} give the key requestID + "|2:ab|null"; empty args give
			// requestID alone, the key process uses for argument-free requests.
			String key = "";
			// each argument marked and its length given, so two argument lists never give one key
			for(int i=0; i<args.length; i++){
				if(args[i] == null)
					key += "|null";
				else
					key += "|" + args[i].toString().length() + ":" + args[i].toString();
			}
			return cache.getObj(requestID + key);
		}
	}
	
	public synchronized void process(IDCRequest request, IDCResponse response){
		if(request.getArgs() != null && request.getArgs().length != 0){
			String key = "";
			// built as in getCacheObj
			for(int i=0; i<request.getArgs().length; i++){
				if(request.getArgs()[i] == null)
					key += "|null";
				else
					key += "|" + request.getArgs()[i].toString().length() + ":" + request.getArgs()[i].toString();
			}
			cache.saveObj(request.getRequestID() + key, response.getResponseObj());
			// Argument-keyed saves restart the clock only after an expiry was seen, so a run of
			// such saves does not keep extending the window; argument-free saves below restart it
			// every time.
			if(initFlag){
				cacheTime = System.currentTimeMillis();
				initFlag = false;
			}
		}else{
			cacheTime = System.currentTimeMillis();
			cache.saveObj(request.getRequestID(), response.getResponseObj());
		}
		this.setInitParms(response.getClientCacheParms());
	}
	
	public synchronized void setInitParms(Map<String, Serializable> parms){
		if(parms == null)
			return;
		// cacheSize is read only when expiredTime is present.
		if(parms.containsKey("expiredTime")){
			this.expiredTime = (Long)parms.get("expiredTime");
			this.cacheSize = (Integer)parms.get("cacheSize");
		}
	}

	public synchronized Map<String, Serializable> getInitParms(){
		Map<String, Serializable> result = new HashMap<String, Serializable>();
		result.put("expiredTime", new Long(this.expiredTime));
		result.put("cacheSize", new Integer(this.cacheSize));
		return result;
	}
}
