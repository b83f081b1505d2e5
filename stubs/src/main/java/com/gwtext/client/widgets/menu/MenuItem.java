package com.gwtext.client.widgets.menu;

import com.google.gwt.core.client.Scheduler.ScheduledCommand;

/**
 * Stand-in for GWT-Ext's MenuItem: a GWT MenuItem with a text and no action.
 */
public class MenuItem {
	final com.google.gwt.user.client.ui.MenuItem item = new com.google.gwt.user.client.ui.MenuItem("",
			(ScheduledCommand) null);

	public void setText(String text) {
		item.setText(text);
	}
}
