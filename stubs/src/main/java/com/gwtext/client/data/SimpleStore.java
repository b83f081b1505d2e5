package com.gwtext.client.data;

/**
 * Stand-in for GWT-Ext's SimpleStore: a store of the given rows, loaded at once.
 */
public class SimpleStore extends Store {
	public SimpleStore(String[] fields, Object[][] data) {
		super(fields, data);
		load();
	}
}
