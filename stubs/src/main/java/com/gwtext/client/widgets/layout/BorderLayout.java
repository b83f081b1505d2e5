package com.gwtext.client.widgets.layout;

import com.google.gwt.dom.client.Style;
import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.user.client.ui.DockPanel;
import com.google.gwt.user.client.ui.DockPanel.DockLayoutConstant;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.core.Margins;

/**
 * Stand-in for GWT-Ext's BorderLayout: a GWT DockPanel. Each item goes to the region and margins
 * of its BorderLayoutData, or to the center, which takes the free width.
 */
public class BorderLayout extends ContainerLayout {
	@Override
	public Widget createPanel() {
		DockPanel panel = new DockPanel();
		panel.setSize("100%", "100%");
		return panel;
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
		DockLayoutConstant region = data == null ? DockPanel.CENTER : data.region;
		((DockPanel) panel).add(item, region);
		if (region == DockPanel.CENTER) {
			((DockPanel) panel).setCellWidth(item, "100%");
		}
	}
}
