package com.briratra.common.cache.util;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Key/value pool holding at most poolSize entries (100 unless set); saving a new key into a full
 * pool drops the oldest entry first.
 */
public class DefaultObjectsPool<K, V> implements ObjectsPool<K, V>, Serializable {
	private static final long serialVersionUID = 1L;

	private Map<K, V> pool = new LinkedHashMap<K, V>();
	private int poolSize = 100;

	/**
	 * Shrinking the size evicts nothing now. Each later save of a new key drops only one entry, so
	 * the pool gets back under the limit gradually.
	 */
	public void setPoolSize(int poolSize) {
		this.poolSize = poolSize;
	}

	public void saveObj(K key, V obj) {
		// Saving over an existing key evicts nothing and keeps that key's first position. Age
		// counts from the first save.
		if (!pool.containsKey(key) && pool.size() >= poolSize) {
			Iterator<K> oldest = pool.keySet().iterator();
			oldest.next();
			oldest.remove();
		}
		pool.put(key, obj);
	}

	public V getObj(K key) {
		return pool.get(key);
	}

	public boolean exists(K key) {
		return pool.containsKey(key);
	}

	public void removeObj(K key) {
		pool.remove(key);
	}

	public void clear() {
		pool.clear();
	}
}
