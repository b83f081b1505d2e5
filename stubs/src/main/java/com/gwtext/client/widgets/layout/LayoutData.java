package com.gwtext.client.widgets.layout;

/**
 * Stand-in for GWT-Ext's LayoutData: how a layout places one item.
 */
public class LayoutData {
	LayoutData() {
	}
}
