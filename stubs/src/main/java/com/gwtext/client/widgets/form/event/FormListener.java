package com.gwtext.client.widgets.form.event;

import com.gwtext.client.widgets.form.Form;

/**
 * Stand-in for GWT-Ext's FormListener: hears a form's submit; doBeforeAction false stops it.
 */
public interface FormListener {
	boolean doBeforeAction(Form form);

	void onActionComplete(Form form, int httpStatus, String responseText);

	void onActionFailed(Form form, int httpStatus, String responseText);
}
