package com.gwtext.client.data;

/**
 * Stand-in for GWT-Ext's MemoryProxy: rows held in memory, one array of values a row.
 */
public class MemoryProxy {
	final Object[][] data;

	public MemoryProxy(Object[][] data) {
		this.data = data;
	}
}
