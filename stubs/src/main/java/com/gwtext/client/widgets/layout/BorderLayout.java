package com.gwtext.client.widgets.layout;

import com.google.gwt.dom.client.Style;
import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.user.client.ui.DockPanel;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.core.Margins;

/**
 * Stand-in for GWT-Ext's BorderLayout: a GWT DockPanel, each item in the region of its
 * BorderLayoutData (the center without one), with that data's margins.
 */
public class BorderLayout extends ContainerLayout {
	@Override
	public Widget createPanel() {
		return new DockPanel();
	}

	@Override
	public void add(Widget panel, Widget item, LayoutData layoutData) {
		BorderLayoutData data = (BorderLayoutData) layoutData;
		Margins margins = data == null ? null : data.margins;
		if (margins != null) {
			Style style = item.getElement().getStyle();
			style.setMarginTop(margins.top, Unit.PX);
			style.setMarginLeft(margins.left, Unit.PX);
			style.setMarginRight(margins.right, Unit.PX);
			style.setMarginBottom(margins.bottom, Unit.PX);
		}
		((DockPanel) panel).add(item, data == null ? DockPanel.CENTER : data.region);
	}
}
