/*
 * Describes how nodes of a tree are picked: a mode code (CHECKBOX, RADIO or LINK), an optional
 * IInitSelection for initial choices and an optional INodeWrap for link markup. The INodeWrap
 * constructor forces LINK. The other two constructors leave the wrap null, and the int-only one
 * also leaves the selection null.
 */
package com.briratra.common.web.taglib.tree_extends;

public class SelectMode {
	public static final int RADIO = 2;

	public static final int CHECKBOX = 1;

	public static final int LINK = 3;

	/**
	 * 1:checkbox, 2:radio
	 */
	private int mode = RADIO;

	private IInitSelection selection;

	private INodeWrap nodeWrap;

	public SelectMode(int mode) {
		this.mode = mode;
	}

	public SelectMode(int mode, IInitSelection selection) {
		this.mode = mode;
		this.selection = selection;
	}

	public SelectMode(INodeWrap nodeWrap) {
		this.mode = LINK;
		this.nodeWrap = nodeWrap;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Accepts any int; nothing checks it against the three constants.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public INodeWrap getNodeWrap() {
		return nodeWrap;
	}

	public void setNodeWrap(INodeWrap nodeWrap) {
		this.nodeWrap = nodeWrap;
	}

	public IInitSelection getSelection() {
		return selection;
	}

	public void setSelection(IInitSelection selection) {
		this.selection = selection;
	}

}
