package com.gwtext.client.widgets.form;

import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.layout.ColumnLayout;
import com.gwtext.client.widgets.layout.ColumnLayoutData;

/**
 * Stand-in for GWT-Ext's MultiFieldPanel: a panel of fields side by side in one row.
 */
public class MultiFieldPanel extends Panel {
	public MultiFieldPanel() {
		setLayout(new ColumnLayout());
	}

	/**
	 * A width of 0 or less leaves the width to the field.
	 */
	public void addToRow(Component component, int width) {
		add(component, width > 0 ? new ColumnLayoutData(width) : null);
	}

	public void addToRow(Component component, ColumnLayoutData layoutData) {
		add(component, layoutData);
	}
}
