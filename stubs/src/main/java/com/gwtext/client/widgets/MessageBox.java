package com.gwtext.client.widgets;

/**
 * Stand-in for GWT-Ext's MessageBox: the browser's alert box.
 */
public class MessageBox {
	public static void alert(String message) {
		// This blocks until dismissed, unlike GWT-Ext's MessageBox, which returns at once.
		com.google.gwt.user.client.Window.alert(message);
	}
}
