package com.gwtext.client.widgets.layout;

import com.google.gwt.user.client.ui.DockPanel.DockLayoutConstant;
import com.gwtext.client.core.Margins;

/**
 * Stand-in for GWT-Ext's BorderLayoutData: an item's region and margins in a border layout. The
 * dock panel has no splitter, so split and the size limits are not applied.
 */
public class BorderLayoutData extends LayoutData {
	final DockLayoutConstant region;

	Margins margins;

	public BorderLayoutData(DockLayoutConstant region) {
		this.region = region;
	}

	public void setSplit(boolean split) {
	}

	public void setMinSize(int minSize) {
	}

	public void setMaxSize(int maxSize) {
	}

	public void setMargins(Margins margins) {
		this.margins = margins;
	}

	public void setMargins(int top, int left, int right, int bottom) {
		setMargins(new Margins(top, left, right, bottom));
	}
}
