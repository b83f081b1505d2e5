package com.gwtext.client.widgets;

import com.google.gwt.user.client.ui.RootPanel;

/**
 * Stand-in for GWT-Ext's Viewport: puts a panel on the page, filling it, in place of the panel of
 * an earlier viewport.
 */
public class Viewport {
	public Viewport(Panel panel) {
		panel.setSize("100%", "100%");
		RootPanel.get().clear();
		RootPanel.get().add(panel);
	}
}
