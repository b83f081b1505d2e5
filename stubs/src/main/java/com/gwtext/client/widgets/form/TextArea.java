package com.gwtext.client.widgets.form;

/**
 * Stand-in for GWT-Ext's TextArea: a text field on a GWT TextArea.
 */
public class TextArea extends TextField {
	public TextArea() {
		super(new com.google.gwt.user.client.ui.TextArea(), null);
	}
}
