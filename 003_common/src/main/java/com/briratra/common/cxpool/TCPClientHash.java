/*
 * Maps string keys to TCPClientPools and lends clients from them, falling back to the "*" pool
 * when a key is unknown or null. clientPoolMap remembers which pool lent each client, so
 * putConnection can give it back to that pool. A client that is not found there is closed instead.
 * The bulk setters and close() go through keyPoolMap's values, so a pool registered under several
 * keys gets each call once per key.
 */
package com.briratra.common.cxpool;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.log4j.Logger;

public class TCPClientHash {
	private static final Logger log = Logger.getLogger(TCPClientHash.class);

	/**
	 * Several keys may share one pool, and "*" always names the pool from the latest putPool call.
	 */
	private ConcurrentMap<String, TCPClientPool> keyPoolMap = new ConcurrentHashMap<String, TCPClientPool>();
	/**
	 * Has an entry only between getConnection and putConnection for each lent client.
	 */
	private ConcurrentMap<TCPClient, TCPClientPool> clientPoolMap = new ConcurrentHashMap<TCPClient, TCPClientPool>();

	public static final String DefaultKey = "*";

	public TCPClientHash() {
		
	}
	public TCPClientHash(String[] keys, String IP, int Port, String backIP,
			int backPort) {
		if (log.isDebugEnabled())
			log.debug(keys + "->" + IP + ":" + Port + "/" + backIP + ":"
					+ backPort);
		TCPClientPool pool = new TCPClientPool(IP, Port, backIP, backPort);
		putPool(keys, pool);
	}
	public TCPClientHash(String[] keys, String IP, int Port, String backIP,
			int backPort, int poolsize, int activesize) {
		if (log.isDebugEnabled())
			log.debug(keys + "->" + IP + ":" + Port + "/" + backIP + ":"
					+ backPort);
		TCPClientPool pool = new TCPClientPool(IP, Port, backIP, backPort, poolsize, activesize);
		putPool(keys, pool);
	}

	/**
	 * DefaultKey is overwritten on every call, so the last pool added becomes the fallback. A null
	 * or empty key array registers the pool under "*" only, and a null entry in the array also
	 * maps to "*".
	 */
	public void putPool(String[] keys, TCPClientPool pool) {
		if (pool == null)
			return;
		if (keys == null || keys.length == 0) {
			keys = new String[1];
			keys[0] = DefaultKey;
		}
		keyPoolMap.put(DefaultKey, pool);
		for (int i = 0; i < keys.length; i++) {
			if (log.isDebugEnabled())
				log.debug(keys[i] + " -> " + pool);
			if (keys[i] != null)
				keyPoolMap.put(keys[i], pool);
			else 
				keyPoolMap.put(DefaultKey, pool);
		}		
	}

	/**
	 * Returns null only when no pool is registered under the key or under "*". The lending pool is
	 * recorded only if the client is not already mapped.
	 */
	public TCPClient getConnection(String key)  {
		if (key == null)
			key = DefaultKey;
		TCPClientPool pool = keyPoolMap.get(key);
		if (pool == null)
			pool = keyPoolMap.get(DefaultKey);
		if (pool != null) {
			TCPClient temp = pool.getConnection();
			if (temp != null && clientPoolMap.get(temp) == null) {
				clientPoolMap.put(temp, pool);
			}
			return temp;
		} else 
			return null;		
	}
	/**
	 * The mapping is removed, so returning the same client a second time finds no pool and closes
	 * the client rather than pooling it twice.
	 */
	public void putConnection(TCPClient conn) {
		if (conn == null)
			return;
		TCPClientPool pool = clientPoolMap.remove(conn);
		if (pool != null) {
			pool.putConnection(conn);
		} else // this client is abandoned
			conn.close();
	}

	public void close() {
		TCPClientPool pool = null;
		Iterator<TCPClientPool> it = keyPoolMap.values().iterator();
		while (it.hasNext()) {
			pool = it.next();
			pool.close();
		}
	}
	public void setActiveConnections(int num) {
		TCPClientPool pool = null;
		Iterator<TCPClientPool> it = keyPoolMap.values().iterator();
		while (it.hasNext()) {
			pool = it.next();
			pool.setActiveConnections(num);
		}
	}
	public void setWaitConnectionInterval(int ms) {
		TCPClientPool pool = null;
		Iterator<TCPClientPool> it = keyPoolMap.values().iterator();
		while (it.hasNext()) {
			pool = it.next();
			pool.setWaitConnectionInterval(ms);
		}
	}
	public void setWaitConnectionTimeout(int ms) {
		TCPClientPool pool = null;
		Iterator<TCPClientPool> it = keyPoolMap.values().iterator();
		while (it.hasNext()) {
			pool = it.next();
			pool.setWaitConnectionTimeout(ms);
		}
	}
	public void setSocketTimeOut(int ms) {
		TCPClientPool pool = null;
		Iterator<TCPClientPool> it = keyPoolMap.values().iterator();
		while (it.hasNext()) {
			pool = it.next();
			pool.setSocketTimeOut(ms);
		}
	}
}
