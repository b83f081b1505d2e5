package com.gwtext.client.widgets.tree.event;

import com.gwtext.client.widgets.tree.AsyncTreeNode;

/**
 * Stand-in for GWT-Ext's AsyncTreeNodeListener: hears an async node's load; doBeforeLoad false
 * stops it.
 */
public interface AsyncTreeNodeListener {
	boolean doBeforeLoad(AsyncTreeNode node);

	void onLoad(AsyncTreeNode node);
}
