package com.gwtext.client.widgets.form;

import com.google.gwt.user.client.ui.RadioButton;

/**
 * Stand-in for GWT-Ext's Radio: a check box on a GWT RadioButton of the named group.
 */
public class Radio extends Checkbox {
	public Radio(String label, String name) {
		super(new RadioButton(name), label);
	}
}
