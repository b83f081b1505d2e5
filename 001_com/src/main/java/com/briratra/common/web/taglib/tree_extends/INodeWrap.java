/*
 * Supplies opening and closing text per node; LinkNodeWrap returns an anchor pair.
 */
package com.briratra.common.web.taglib.tree_extends;

public interface INodeWrap {
	public String getNodePreText(TreeNode node);

	public String getNodePostText(TreeNode node);
}
