/*
 * Supplies a single string value, used to resolve ${...} edit-type properties.
 */
package com.briratra.common.web.taglib.table.util;

public interface IValueProvider {
	//获取默认值
	public String getValue();
}
