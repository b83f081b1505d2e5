package com.gwtext.client.widgets.layout;

/**
 * Stand-in for GWT-Ext's AbsoluteLayoutData: an item's position in pixels.
 */
public class AbsoluteLayoutData extends LayoutData {
	final int x;

	final int y;

	public AbsoluteLayoutData(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
