package com.gwtext.client.widgets;

import com.google.gwt.user.client.ui.PopupPanel;

/**
 * Stand-in for GWT-Ext's Window: a panel shown in the middle of the page in a modal GWT
 * PopupPanel. It has no close mark of its own: close() takes it away.
 */
public class Window extends Panel {
	public static final CloseAction CLOSE = new CloseAction();

	private PopupPanel popup;

	public void setPlain(boolean plain) {
		setStyleName("x-window-plain", plain);
	}

	/**
	 * CLOSE is the only action: close() always removes the window.
	 */
	public void setCloseAction(CloseAction closeAction) {
	}

	@Override
	public void show() {
		if (popup == null) {
			// Always modal here; GWT-Ext windows are non-modal by default.
			popup = new PopupPanel(false, true);
			popup.setGlassEnabled(true);
			popup.setWidget(this);
		}
		popup.center();
	}

	public void close() {
		if (popup != null) {
			popup.hide();
			popup = null;
		}
	}

	/**
	 * What close() does with the window.
	 */
	public static class CloseAction {
		private CloseAction() {
		}
	}
}
