package com.gwtext.client.core;

import com.google.gwt.user.client.ui.DockPanel;
import com.google.gwt.user.client.ui.DockPanel.DockLayoutConstant;

/**
 * Stand-in for GWT-Ext's RegionPosition: the regions of a border layout, which is a GWT DockPanel
 * here.
 */
public class RegionPosition {
	public static final DockLayoutConstant NORTH = DockPanel.NORTH;

	public static final DockLayoutConstant SOUTH = DockPanel.SOUTH;

	public static final DockLayoutConstant WEST = DockPanel.WEST;

	public static final DockLayoutConstant CENTER = DockPanel.CENTER;
}
