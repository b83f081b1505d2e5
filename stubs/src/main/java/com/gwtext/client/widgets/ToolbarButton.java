package com.gwtext.client.widgets;

import com.gwtext.client.widgets.event.ButtonListenerAdapter;

/**
 * Stand-in for GWT-Ext's ToolbarButton: a button for a toolbar.
 */
public class ToolbarButton extends Button {
	public ToolbarButton(String text, ButtonListenerAdapter listener) {
		super(text);
		addListener(listener);
	}
}
