/*
 * Exposes a tree's root node, selection mode and selected id, plus an init hook and a request
 * setter.
 */
package com.briratra.common.web.taglib.tree_extends;

import javax.servlet.http.HttpServletRequest;

public interface ITreeDefine {
	public TreeNode getRootNode();

	public SelectMode getSelectMode();

	public String getSelectId();

	public void init();

	public void setRequest(HttpServletRequest request);
}
