package com.gwtext.client.widgets.grid;

/**
 * Stand-in for GWT-Ext's CheckboxColumnConfig: a column with a check box a row to select it.
 */
public class CheckboxColumnConfig extends BaseColumnConfig {
	/**
	 * The model is ignored here; GWT-Ext ties the column's boxes to it.
	 */
	public CheckboxColumnConfig(CheckboxSelectionModel selectionModel) {
	}
}
