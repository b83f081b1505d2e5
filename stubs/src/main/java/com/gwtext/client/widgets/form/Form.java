package com.gwtext.client.widgets.form;

/**
 * Stand-in for GWT-Ext's Form: submits the fields of its form panel.
 */
public class Form {
	private final FormPanel formPanel;

	Form(FormPanel formPanel) {
		this.formPanel = formPanel;
	}

	public void submit(String url) {
		formPanel.submit(url);
	}
}
