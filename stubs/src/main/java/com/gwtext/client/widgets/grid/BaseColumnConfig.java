package com.gwtext.client.widgets.grid;

/**
 * Stand-in for GWT-Ext's BaseColumnConfig: one column of a grid.
 */
public class BaseColumnConfig {
	BaseColumnConfig() {
	}
}
