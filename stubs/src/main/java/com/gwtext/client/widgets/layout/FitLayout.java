package com.gwtext.client.widgets.layout;

import com.google.gwt.user.client.ui.Widget;

/**
 * Stand-in for GWT-Ext's FitLayout: each item fills the container.
 */
public class FitLayout extends ContainerLayout {
	@Override
	public void add(Widget panel, Widget item, LayoutData layoutData) {
		// Every item is sized to fill here; GWT-Ext's FitLayout fits only one item to the
		// container.
		item.setSize("100%", "100%");
		super.add(panel, item, layoutData);
	}
}
