package com.gwtext.client.widgets.grid;

/**
 * Stand-in for GWT-Ext's CheckboxSelectionModel: rows are selected by the check boxes of the
 * grid's check box column.
 */
public class CheckboxSelectionModel {
}
