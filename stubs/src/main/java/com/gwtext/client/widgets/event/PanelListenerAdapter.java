package com.gwtext.client.widgets.event;

import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Container;
import com.gwtext.client.widgets.Panel;

/**
 * Stand-in for GWT-Ext's PanelListenerAdapter: hears a panel's layout, collapse, expand and
 * removed items; sizes are CSS pixel lengths.
 */
public class PanelListenerAdapter {
	public void onBodyResize(Panel panel, String width, String height) {
	}

	public void onAfterLayout(Container self) {
	}

	public void onExpand(Panel panel) {
	}

	public void onCollapse(Panel panel) {
	}

	public void onRemove(Container self, Component component) {
	}
}
