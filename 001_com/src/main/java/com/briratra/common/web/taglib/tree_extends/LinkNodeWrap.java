/*
 * Wraps every node in one anchor tag built from the address and target fixed at construction,
 * ignoring the node. For example, list.do and main give <a href="list.do" target="main"> and then
 * </a>.
 */
package com.briratra.common.web.taglib.tree_extends;

public class LinkNodeWrap implements INodeWrap {
	private String linkAddr;

	private String target;

	public LinkNodeWrap(String linkAddr, String target) {
		this.linkAddr = linkAddr;
		this.target = target;
	}

	public String getNodePostText(TreeNode node) {
		return "</a>";
	}

	public String getNodePreText(TreeNode node) {
		return new StringBuilder("<a href=\"").append(linkAddr).append(
				"\" target=\"").append(target).append("\">").toString();
	}

}
