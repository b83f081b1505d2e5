package com.briratra.common.web.taglib.tree_extends;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a custom tree drawn by the tree tag: its id names the script variable, its text is
 * shown, and its select value is posted when the node is checked.
 */
public class TreeNode {
	/**
	 * Names a script variable, so two nodes with the same id would write the same variable.
	 */
	private String nodeId;

	private String nodeText;

	private TreeNodeSelectValue selectValue;

	private boolean allowSelect;

	/**
	 * Starts empty. getChildren returns this live list, so adding through it works like addChild.
	 */
	private List<TreeNode> children = new ArrayList<TreeNode>();

	public TreeNode(String nodeId, String nodeText, TreeNodeSelectValue selectValue, boolean allowSelect) {
		this.nodeId = nodeId;
		this.nodeText = nodeText;
		this.selectValue = selectValue;
		this.allowSelect = allowSelect;
	}

	public String getNodeId() {
		return nodeId;
	}

	public String getNodeText() {
		return nodeText;
	}

	public TreeNodeSelectValue getSelectValue() {
		return selectValue;
	}

	public boolean isAllowSelect() {
		return allowSelect;
	}

	public List<TreeNode> getChildren() {
		return children;
	}

	public void addChild(TreeNode child) {
		children.add(child);
	}
}
