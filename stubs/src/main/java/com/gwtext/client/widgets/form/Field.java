package com.gwtext.client.widgets.form;

import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.InlineLabel;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.Component;

/**
 * Stand-in for GWT-Ext's Field: a label followed by a GWT input widget. Name, value, read-only,
 * disabled and size apply to the input element, so the form submits it under its name.
 */
public class Field extends Component {
	private final InlineLabel label = new InlineLabel();

	final Widget input;

	Field(Widget input, String fieldLabel) {
		this.input = input;
		FlowPanel panel = new FlowPanel();
		panel.add(label);
		panel.add(input);
		initWidget(panel);
		if (fieldLabel != null) {
			setLabel(fieldLabel);
		}
	}

	public void setName(String name) {
		input.getElement().setPropertyString("name", name);
	}

	public void setValue(String value) {
		input.getElement().setPropertyString("value", value);
	}

	String value() {
		return input.getElement().getPropertyString("value");
	}

	public void setReadOnly(boolean readOnly) {
		input.getElement().setPropertyBoolean("readOnly", readOnly);
	}

	public void setDisabled(boolean disabled) {
		input.getElement().setPropertyBoolean("disabled", disabled);
	}

	public void setLabel(String label) {
		this.label.setText(label);
	}

	@Override
	public void setWidth(String width) {
		input.setWidth(width);
	}

	@Override
	public void setHeight(String height) {
		input.setHeight(height);
	}
}
