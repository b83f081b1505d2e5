/*
 * Key-value pool contract: save, look up, test a key, set capacity.
 */
package com.briratra.common.cache.util;

/**
 * Cache对象池及其管理的接口
 *
 */
public interface ObjectsPool<K, V> {
	public void saveObj(K key, V obj);
	public V getObj(K key);
	public boolean exists(K key);
	public void setPoolSize(int poolSize);
}
