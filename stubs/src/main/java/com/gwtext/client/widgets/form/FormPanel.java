package com.gwtext.client.widgets.form;

import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.http.client.URL;
import com.gwtext.client.core.Position;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.form.event.FormListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GWT-Ext's FormPanel: a panel whose form posts the named inputs inside it
 * (url-encoded; file inputs are left out) to a URL with a GWT RequestBuilder. The listeners may
 * stop the post before it is sent; a 2xx reply completes the action and anything else, including
 * no reply within the timeout, fails it.
 */
public class FormPanel extends Panel {
	private final Form form = new Form(this);

	private final List<FormListener> listeners = new ArrayList<FormListener>();

	private int timeoutSeconds = 30;

	public Form getForm() {
		return form;
	}

	public void addFormListener(FormListener listener) {
		listeners.add(listener);
	}

	/**
	 * Labels stand before their fields at their own width.
	 */
	public void setLabelWidth(int labelWidth) {
	}

	/**
	 * Labels stand left of their fields.
	 */
	public void setLabelAlign(Position labelAlign) {
	}

	/**
	 * Labels are shown where a field has one.
	 */
	public void setHideLabels(boolean hideLabels) {
	}

	public void setTimeout(int timeoutSeconds) {
		this.timeoutSeconds = timeoutSeconds;
	}

	void submit(String url) {
		for (FormListener listener : listeners) {
			if (!listener.doBeforeAction(form)) {
				return;
			}
		}
		RequestBuilder request = new RequestBuilder(RequestBuilder.POST, url);
		request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		request.setTimeoutMillis(timeoutSeconds * 1000);
		try {
			request.sendRequest(fieldValues(), new RequestCallback() {
				public void onResponseReceived(Request request, Response response) {
					finished(response.getStatusCode(), response.getText());
				}

				public void onError(Request request, Throwable exception) {
					finished(0, exception.getMessage());
				}
			});
		} catch (RequestException e) {
			finished(0, e.getMessage());
		}
	}

	private void finished(int httpStatus, String responseText) {
		for (FormListener listener : listeners) {
			// Any 2xx reply completes the action; GWT-Ext also needs success true in the JSON
			// reply.
			if (httpStatus / 100 == 2) {
				listener.onActionComplete(form, httpStatus, responseText);
			} else {
				listener.onActionFailed(form, httpStatus, responseText);
			}
		}
	}

	private String fieldValues() {
		StringBuilder values = new StringBuilder();
		for (String tag : new String[] { "input", "select", "textarea" }) {
			NodeList<Element> inputs = getElement().getElementsByTagName(tag);
			for (int i = 0; i < inputs.getLength(); i++) {
				Element input = inputs.getItem(i);
				String name = input.getPropertyString("name");
				String type = input.getPropertyString("type");
				boolean unchecked = ("checkbox".equals(type) || "radio".equals(type))
						&& !input.getPropertyBoolean("checked");
				if (name == null || name.length() == 0 || unchecked || "file".equals(type)
						|| input.getPropertyBoolean("disabled")) {
					continue;
				}
				values.append(values.length() == 0 ? "" : "&").append(URL.encodeQueryString(name))
						.append('=').append(URL.encodeQueryString(input.getPropertyString("value")));
			}
		}
		return values.toString();
	}
}
