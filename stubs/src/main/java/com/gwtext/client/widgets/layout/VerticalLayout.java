package com.gwtext.client.widgets.layout;

import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * Stand-in for GWT-Ext's VerticalLayout: a GWT VerticalPanel.
 */
public class VerticalLayout extends ContainerLayout {
	@Override
	public Widget createPanel() {
		return new VerticalPanel();
	}
}
