package com.gwtext.client.widgets;

/**
 * Stand-in for GWT-Ext's HTMLPanel: a panel showing the given html with paddings in pixels.
 */
public class HTMLPanel extends Panel {
	public HTMLPanel(String html, int top, int left, int right, int bottom) {
		setHtml(html);
		setPaddings(top, left, right, bottom);
	}
}
