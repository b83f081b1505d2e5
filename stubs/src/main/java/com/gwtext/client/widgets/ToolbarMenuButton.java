package com.gwtext.client.widgets;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.menu.Menu;

/**
 * Stand-in for GWT-Ext's ToolbarMenuButton: a toolbar button that shows its menu below itself.
 */
public class ToolbarMenuButton extends ToolbarButton {
	public ToolbarMenuButton(String text, final Menu menu) {
		super(text, new ButtonListenerAdapter() {
			@Override
			public void onClick(Button button, EventObject e) {
				menu.showBelow(button);
			}
		});
	}
}
