/*
 * Per-node yes/no test that a SelectMode can carry alongside its mode.
 */
package com.briratra.common.web.taglib.tree_extends;

public interface IInitSelection {
	/**
	 * 在树初始化时调用该接口方法，在接口方法实现中可以对选择树中节点做预选设定
	 */
	public boolean isSelected(TreeNode node);
}
