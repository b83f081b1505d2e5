package com.gwtext.client.widgets.tree.event;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.tree.TreeNode;

/**
 * Stand-in for GWT-Ext's TreePanelListenerAdapter: hears clicks on a tree's nodes.
 */
public class TreePanelListenerAdapter {
	public void onClick(TreeNode node, EventObject e) {
	}
}
