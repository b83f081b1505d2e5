package com.gwtext.client.widgets.tree;

import com.google.gwt.user.client.ui.HasTreeItems;
import com.google.gwt.user.client.ui.TreeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for GWT-Ext's TreeNode: a GWT TreeItem with named attributes. Its children go under its
 * item, or straight into the tree when it is a hidden root.
 */
public class TreeNode {
	final TreeItem item = new TreeItem();

	final Map<String, String> attributes = new HashMap<String, String>();

	private final List<TreeNode> children = new ArrayList<TreeNode>();

	private HasTreeItems childHolder = item;

	/**
	 * Set by expandAll: children that load later are expanded too.
	 */
	boolean expandAll;

	public TreeNode() {
		item.setUserObject(this);
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public void expand() {
		item.setState(true);
	}

	void expandAll() {
		expandAll = true;
		expand();
		for (TreeNode child : children) {
			child.expandAll();
		}
	}

	void addChild(TreeNode child) {
		children.add(child);
		childHolder.addItem(child.item);
	}

	void setChildHolder(HasTreeItems childHolder) {
		this.childHolder = childHolder;
		for (TreeNode child : children) {
			childHolder.addItem(child.item);
		}
	}
}
