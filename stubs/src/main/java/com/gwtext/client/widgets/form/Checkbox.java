package com.gwtext.client.widgets.form;

import com.google.gwt.user.client.ui.CheckBox;

/**
 * Stand-in for GWT-Ext's Checkbox: a field on a GWT CheckBox.
 */
public class Checkbox extends Field {
	public Checkbox() {
		this(new CheckBox(), null);
	}

	public Checkbox(String label, String name) {
		this(new CheckBox(), label);
		setName(name);
	}

	Checkbox(CheckBox box, String label) {
		super(box, label);
	}

	@Override
	public void setName(String name) {
		((CheckBox) input).setName(name);
	}

	public void setChecked(boolean checked) {
		((CheckBox) input).setValue(checked);
	}

	public boolean getValue() {
		return ((CheckBox) input).getValue();
	}
}
