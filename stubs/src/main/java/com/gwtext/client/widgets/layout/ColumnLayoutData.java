package com.gwtext.client.widgets.layout;

/**
 * Stand-in for GWT-Ext's ColumnLayoutData: an item's width in a column layout.
 */
public class ColumnLayoutData extends LayoutData {
	final double columnWidth;

	public ColumnLayoutData(double columnWidth) {
		this.columnWidth = columnWidth;
	}
}
