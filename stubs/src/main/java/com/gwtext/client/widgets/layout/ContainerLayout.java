package com.gwtext.client.widgets.layout;

import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.Widget;

/**
 * Stand-in for GWT-Ext's ContainerLayout: how a container places its items. This one stacks them
 * in a GWT FlowPanel; each subclass makes the GWT panel nearest to its layout.
 */
public class ContainerLayout {
	/**
	 * Makes the GWT panel (a HasWidgets) that holds a container's items.
	 */
	public Widget createPanel() {
		return new FlowPanel();
	}

	/**
	 * Puts one item into the panel that createPanel made.
	 */
	public void add(Widget panel, Widget item, LayoutData layoutData) {
		((HasWidgets) panel).add(item);
	}
}
