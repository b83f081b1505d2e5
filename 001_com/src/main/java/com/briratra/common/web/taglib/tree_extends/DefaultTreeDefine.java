/*
 * Holds the root node, selected id, selection mode and HTTP request that describe one tree, as a
 * mutable ITreeDefine. Values come from the three-argument constructor or from setters. init does
 * nothing, and the request is only stored and handed back.
 */
package com.briratra.common.web.taglib.tree_extends;

import javax.servlet.http.HttpServletRequest;

public class DefaultTreeDefine implements ITreeDefine {
	private TreeNode rootNode;

	private String selectId;

	private SelectMode selectMode;

	private HttpServletRequest request;

	public HttpServletRequest getRequest() {
		return this.request;
	}

	/**
	 * Leaves every field null until the setters run.
	 */
	public DefaultTreeDefine() {
	}

	public DefaultTreeDefine(TreeNode rootNode, String selectId,
			SelectMode selectMode) {
		this.rootNode = rootNode;
		this.selectId = selectId;
		this.selectMode = selectMode;
	}

	public TreeNode getRootNode() {
		return rootNode;
	}

	public void setRootNode(TreeNode rootNode) {
		this.rootNode = rootNode;
	}

	public String getSelectId() {
		return selectId;
	}

	public void setSelectId(String selectId) {
		this.selectId = selectId;
	}

	public SelectMode getSelectMode() {
		return selectMode;
	}

	public void setSelectMode(SelectMode selectMode) {
		this.selectMode = selectMode;
	}

	public void init() {
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

}
