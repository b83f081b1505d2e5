package com.gwtext.client.widgets.layout;

import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * Stand-in for GWT-Ext's HorizontalLayout: a GWT HorizontalPanel with the given spacing in pixels.
 */
public class HorizontalLayout extends ContainerLayout {
	private final int spacing;

	public HorizontalLayout(int spacing) {
		this.spacing = spacing;
	}

	@Override
	public Widget createPanel() {
		HorizontalPanel panel = new HorizontalPanel();
		panel.setSpacing(spacing);
		return panel;
	}
}
