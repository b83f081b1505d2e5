/*
 * Supplies indexed name and value pairs, read by position up to getSize.
 */
package com.briratra.common.web.taglib.table.util;

public interface INameValuesPairProvider {
	public int getSize();
	
	public String getName(int i);
	public String getValue(int i);
}
