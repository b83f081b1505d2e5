package com.briratra.common.web.gwt.client.ui.edittype;

/**
 * 编辑类型定义基类：保存类型标识id（由子类构造方法设定）和tooltip。
 * Subclasses encode and decode only their own fields; id is fixed by the class and tooltip is not
 * part of the text encoding.
 */
public abstract class AbstractGwtEditTypeDefine implements IGwtEditTypeDefine {
	/**
	 * 编辑类型标识，如"input"、"select"
	 */
	protected String id;

	/**
	 * This is not part of the text encoding, so a decoded define has no tooltip until one is set.
	 */
	private String tooltip;

	public String getId() {
		return id;
	}

	public String getTooltip() {
		return tooltip;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}
}
