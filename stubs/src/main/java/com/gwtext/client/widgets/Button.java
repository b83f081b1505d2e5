package com.gwtext.client.widgets;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;

/**
 * Stand-in for GWT-Ext's Button: a GWT Button whose clicks go to the listeners.
 */
public class Button extends Component {
	private final com.google.gwt.user.client.ui.Button button = new com.google.gwt.user.client.ui.Button();

	public Button(String text) {
		button.setText(text);
		initWidget(button);
	}

	public void addListener(final ButtonListenerAdapter listener) {
		button.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// Passes an empty EventObject; GWT-Ext's one wraps the browser event.
				listener.onClick(Button.this, new EventObject());
			}
		});
	}
}
