/*
 * Base for edit widgets that keeps the values passed to init in protected fields, which subclasses
 * read when building the widget, so init has to run before getWidget or getCurrentData.
 */
package com.briratra.common.web.gwt.client.ui.edittype;

public abstract class AbstractGwtEditTypeWidget implements IGwtEditTypeWidget{

	/**
	 * 是否可编辑
	 */
	protected boolean editable;

	/**
	 * 是否前台显示为不可修改文本时，隐藏表单中包含了隐藏字段
	 */
	protected boolean containHidden;

	/**
	 * ID
	 */
	protected String id;

	/**
	 * 初始数据(文本数据)
	 */
	protected String data;

	/**
	 * 对应的编辑控件定义
	 */
	protected IGwtEditTypeDefine editTypeDefine;

	/**
	 * 初始化
	 * @param editable
	 * @param containHidden
	 * @param id
	 * @param data
	 */
	public void init(boolean editable, boolean containHidden, String id, String data, IGwtEditTypeDefine editTypeDefine) {
		this.editable = editable;
		this.containHidden = containHidden;
		this.id = id;
		this.data = data;
		this.editTypeDefine = editTypeDefine;
	}
}
