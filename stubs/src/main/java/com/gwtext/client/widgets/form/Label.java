package com.gwtext.client.widgets.form;

import com.gwtext.client.widgets.Component;

/**
 * Stand-in for GWT-Ext's form Label: a GWT Label.
 */
public class Label extends Component {
	public Label(String text) {
		initWidget(new com.google.gwt.user.client.ui.Label(text));
	}
}
