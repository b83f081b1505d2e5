package com.gwtext.client.widgets;

import com.google.gwt.user.client.ui.Label;
import com.gwtext.client.data.Store;

/**
 * Stand-in for GWT-Ext's PagingToolbar: shows which of the store's rows are on the page, in the
 * display message ({0} first row, {1} last row, {2} rows in all) or the empty message.
 */
public class PagingToolbar extends Toolbar {
	private final Store store;

	private final Label info = new Label();

	private String displayMsg = "{0} - {1} / {2}";

	private String emptyMsg = "";

	public PagingToolbar(Store store) {
		this.store = store;
		addFill();
		addItem(info);
		info.setVisible(false);
	}

	/**
	 * The memory store holds the one page the server sent, so the page is all of it.
	 */
	public void setPageSize(int pageSize) {
	}

	public void setDisplayInfo(boolean displayInfo) {
		info.setVisible(displayInfo);
	}

	public void setDisplayMsg(String displayMsg) {
		this.displayMsg = displayMsg;
	}

	public void setEmptyMsg(String emptyMsg) {
		this.emptyMsg = emptyMsg;
	}

	@Override
	protected void afterRender() {
		// Counted only when attached; GWT-Ext recounts on each store load.
		String count = String.valueOf(store.getCount());
		info.setText(store.getCount() == 0 ? emptyMsg
				: displayMsg.replace("{0}", "1").replace("{1}", count).replace("{2}", count));
	}
}
