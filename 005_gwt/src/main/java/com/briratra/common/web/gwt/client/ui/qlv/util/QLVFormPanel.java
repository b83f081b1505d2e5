/*
 * A form panel that registers one listener of its own at construction and forwards each form event
 * to whichever listener is currently set. Callers swap the target with setCurrentListener instead
 * of adding and removing listeners on the panel, so only the latest listener receives completions,
 * failures and pre-action checks.
 */
package com.briratra.common.web.gwt.client.ui.qlv.util;

import com.gwtext.client.widgets.form.Form;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.event.FormListener;
import com.gwtext.client.widgets.form.event.FormListenerAdapter;

public class QLVFormPanel extends FormPanel {
	private FormListener singleListener;
	private FormListener currentListener;


	public QLVFormPanel() {
		this.setTimeout(10);
		singleListener = new FormListenerAdapter() {
			public void onActionComplete(Form form, int httpStatus, String responseText) {
				if (currentListener != null)
					currentListener.onActionComplete(form, httpStatus, responseText);
			}
			public void onActionFailed(Form form, int httpStatus, String responseText) {
				if (currentListener != null)
					currentListener.onActionFailed(form, httpStatus, responseText);
			}
			// With no current listener, the action is allowed to proceed.
			public boolean doBeforeAction(Form form) {
				if (currentListener != null)
					return currentListener.doBeforeAction(form);
				return true;
			}
		};
		// Registered once here, and this is the only listener this class adds itself.
		super.addFormListener(singleListener);
	}
	public FormListener getCurrentListener() {
		return currentListener;
	}

	public void setCurrentListener(FormListener currentListener) {
		this.currentListener = currentListener;
	}

}
