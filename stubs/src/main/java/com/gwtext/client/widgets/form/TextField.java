package com.gwtext.client.widgets.form;

import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

/**
 * Stand-in for GWT-Ext's TextField: a field on a GWT TextBox. A field that may not be blank is
 * marked required, and its blank text is its tooltip.
 */
public class TextField extends Field {
	public TextField() {
		this(null);
	}

	public TextField(String fieldLabel) {
		this(new TextBox(), fieldLabel);
	}

	public TextField(String fieldLabel, String name, int width) {
		this(fieldLabel);
		setName(name);
		setWidth(width);
	}

	TextField(Widget input, String fieldLabel) {
		super(input, fieldLabel);
	}

	public String getText() {
		return value();
	}

	public void setAllowBlank(boolean allowBlank) {
		input.getElement().setPropertyBoolean("required", !allowBlank);
	}

	public void setBlankText(String blankText) {
		input.setTitle(blankText);
	}

	public void setPassword(boolean password) {
		setInputType(password ? "password" : "text");
	}

	public void setMaxLength(int maxLength) {
		input.getElement().setPropertyInt("maxLength", maxLength);
	}

	public void setInputType(String inputType) {
		input.getElement().setPropertyString("type", inputType);
	}
}
