package com.gwtext.client.widgets.grid;

/**
 * Stand-in for GWT-Ext's ColumnConfig: a column showing one store field under a header.
 */
public class ColumnConfig extends BaseColumnConfig {
	final String header;

	final String dataIndex;

	public ColumnConfig(String header, String dataIndex) {
		this.header = header;
		this.dataIndex = dataIndex;
	}

	/**
	 * The stand-in grid keeps the store's order.
	 */
	public void setSortable(boolean sortable) {
	}
}
