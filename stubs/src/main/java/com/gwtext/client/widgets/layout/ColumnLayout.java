package com.gwtext.client.widgets.layout;

import com.google.gwt.dom.client.Style.Float;
import com.google.gwt.dom.client.Style.Overflow;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * Stand-in for GWT-Ext's ColumnLayout: items float left, row after row, each as wide as its
 * ColumnLayoutData says (up to 1 a share of the width, above 1 pixels).
 */
public class ColumnLayout extends ContainerLayout {
	@Override
	public Widget createPanel() {
		FlowPanel panel = new FlowPanel();
		panel.getElement().getStyle().setOverflow(Overflow.HIDDEN);
		return panel;
	}

	@Override
	public void add(Widget panel, Widget item, LayoutData layoutData) {
		item.getElement().getStyle().setFloat(Float.LEFT);
		if (layoutData instanceof ColumnLayoutData) {
			double width = ((ColumnLayoutData) layoutData).columnWidth;
			item.setWidth(width <= 1 ? width * 100 + "%" : width + "px");
		}
		super.add(panel, item, layoutData);
	}
}
