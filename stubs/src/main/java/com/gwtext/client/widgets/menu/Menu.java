package com.gwtext.client.widgets.menu;

import com.google.gwt.user.client.ui.MenuBar;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * Stand-in for GWT-Ext's Menu: a vertical GWT MenuBar in a popup that closes on a click outside.
 */
public class Menu {
	private final MenuBar bar = new MenuBar(true);

	private final PopupPanel popup = new PopupPanel(true);

	public Menu() {
		popup.setWidget(bar);
	}

	public void addItem(MenuItem item) {
		bar.addItem(item.item);
	}

	/**
	 * Shows the menu below the widget (used by the stand-in's menu button).
	 */
	public void showBelow(Widget target) {
		popup.showRelativeTo(target);
	}
}
