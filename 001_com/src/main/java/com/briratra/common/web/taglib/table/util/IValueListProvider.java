/*
 * Supplies an indexed list of string values, read by position up to getSize.
 */
package com.briratra.common.web.taglib.table.util;

public interface IValueListProvider {
	public int getSize();
	
	public String getValue(int i);
}
