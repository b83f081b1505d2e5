package com.gwtext.client.widgets.tree;

import com.gwtext.client.widgets.tree.event.AsyncTreeNodeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GWT-Ext's AsyncTreeNode: a node whose children its loader fetches on the first
 * expand; the listeners may stop the load before it starts and hear when it has loaded.
 */
public class AsyncTreeNode extends TreeNode {
	private final XMLTreeLoader loader;

	private final List<AsyncTreeNodeListener> listeners = new ArrayList<AsyncTreeNodeListener>();

	private boolean loading;

	public AsyncTreeNode(String text, XMLTreeLoader loader) {
		item.setText(text);
		this.loader = loader;
	}

	public void addListener(AsyncTreeNodeListener listener) {
		listeners.add(listener);
	}

	@Override
	public void expand() {
		if (!loading) {
			for (AsyncTreeNodeListener listener : listeners) {
				if (!listener.doBeforeLoad(this)) {
					return;
				}
			}
			loading = true;
			loader.load(this);
		}
		super.expand();
	}

	void loaded() {
		if (expandAll) {
			expandAll();
		} else {
			super.expand();
		}
		for (AsyncTreeNodeListener listener : listeners) {
			listener.onLoad(this);
		}
	}
}
