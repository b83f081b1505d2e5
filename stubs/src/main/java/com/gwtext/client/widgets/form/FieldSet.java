package com.gwtext.client.widgets.form;

import com.google.gwt.user.client.ui.CaptionPanel;
import com.gwtext.client.widgets.Panel;

/**
 * Stand-in for GWT-Ext's FieldSet: a panel inside a GWT CaptionPanel that bears the title.
 */
public class FieldSet extends Panel {
	public FieldSet(String title) {
		super(new CaptionPanel(title));
	}
}
