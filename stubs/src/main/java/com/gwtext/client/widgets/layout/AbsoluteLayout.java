package com.gwtext.client.widgets.layout;

import com.google.gwt.dom.client.Style.Overflow;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * Stand-in for GWT-Ext's AbsoluteLayout: a GWT AbsolutePanel, each item at the pixel position of
 * its AbsoluteLayoutData. The items show beyond the panel's own height, which the container sets.
 */
public class AbsoluteLayout extends ContainerLayout {
	@Override
	public Widget createPanel() {
		AbsolutePanel panel = new AbsolutePanel();
		panel.getElement().getStyle().setOverflow(Overflow.VISIBLE);
		return panel;
	}

	@Override
	public void add(Widget panel, Widget item, LayoutData layoutData) {
		AbsoluteLayoutData data = (AbsoluteLayoutData) layoutData;
		if (data == null) {
			super.add(panel, item, layoutData);
		} else {
			((AbsolutePanel) panel).add(item, data.x, data.y);
		}
	}
}
