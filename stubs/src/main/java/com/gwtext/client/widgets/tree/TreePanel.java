package com.gwtext.client.widgets.tree;

import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.user.client.ui.TreeItem;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.tree.event.TreePanelListenerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GWT-Ext's TreePanel: a panel with a GWT Tree. A click on a node goes to the
 * listeners; the selection is then cleared, so the next click on the same node is heard too.
 */
public class TreePanel extends Panel {
	private final Tree tree = new Tree();

	private final List<TreePanelListenerAdapter> listeners = new ArrayList<TreePanelListenerAdapter>();

	private TreeNode root;

	private boolean rootVisible = true;

	public TreePanel() {
		add(tree);
		tree.addSelectionHandler(new SelectionHandler<TreeItem>() {
			public void onSelection(SelectionEvent<TreeItem> event) {
				TreeNode node = (TreeNode) event.getSelectedItem().getUserObject();
				for (TreePanelListenerAdapter listener : listeners) {
					listener.onClick(node, new EventObject());
				}
				tree.setSelectedItem(null, false);
			}
		});
	}

	public void setAnimate(boolean animate) {
		tree.setAnimationEnabled(animate);
	}

	/**
	 * The panel scrolls (setAutoScroll), so the tree needs no scrolling of its own.
	 */
	public void setContainerScroll(boolean containerScroll) {
	}

	public void setRootVisible(boolean rootVisible) {
		this.rootVisible = rootVisible;
		if (root != null) {
			setRootNode(root);
		}
	}

	/**
	 * A hidden root's children stand at the top of the tree.
	 */
	public void setRootNode(TreeNode node) {
		tree.clear();
		root = node;
		if (rootVisible) {
			tree.addItem(node.item);
			node.setChildHolder(node.item);
		} else {
			node.setChildHolder(tree);
		}
	}

	public void expandAll() {
		root.expandAll();
	}

	public void addListener(TreePanelListenerAdapter listener) {
		listeners.add(listener);
	}
}
