package com.gwtext.client.widgets.form.event;

import com.gwtext.client.widgets.form.Form;

/**
 * Stand-in for GWT-Ext's FormListenerAdapter: lets every submit go ahead and ignores its outcome.
 */
public class FormListenerAdapter implements FormListener {
	public boolean doBeforeAction(Form form) {
		return true;
	}

	public void onActionComplete(Form form, int httpStatus, String responseText) {
	}

	public void onActionFailed(Form form, int httpStatus, String responseText) {
	}
}
