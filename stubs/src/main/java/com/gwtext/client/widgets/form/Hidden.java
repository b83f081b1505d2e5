package com.gwtext.client.widgets.form;

/**
 * Stand-in for GWT-Ext's Hidden: a field on a GWT Hidden input.
 */
public class Hidden extends Field {
	public Hidden(String name, String value) {
		super(new com.google.gwt.user.client.ui.Hidden(name, value), null);
	}
}
