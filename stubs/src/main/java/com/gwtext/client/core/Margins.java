package com.gwtext.client.core;

/**
 * Stand-in for GWT-Ext's Margins: the pixel margins of a border layout region.
 */
public class Margins {
	public final int top;

	public final int left;

	public final int right;

	public final int bottom;

	public Margins(int top, int left, int right, int bottom) {
		this.top = top;
		this.left = left;
		this.right = right;
		this.bottom = bottom;
	}
}
