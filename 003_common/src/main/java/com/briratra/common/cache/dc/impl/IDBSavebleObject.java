/*
 * Contract with two methods: getJavaObject returns an Object, isNull a boolean.
 */
package com.briratra.common.cache.dc.impl;

public interface IDBSavebleObject {
	public Object getJavaObject();
	public boolean isNull();
}
