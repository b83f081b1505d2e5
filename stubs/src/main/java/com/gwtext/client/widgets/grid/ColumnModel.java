package com.gwtext.client.widgets.grid;

/**
 * Stand-in for GWT-Ext's ColumnModel: the columns of a grid, left to right.
 */
public class ColumnModel {
	final BaseColumnConfig[] columnConfigs;

	public ColumnModel(BaseColumnConfig[] columnConfigs) {
		this.columnConfigs = columnConfigs;
	}
}
