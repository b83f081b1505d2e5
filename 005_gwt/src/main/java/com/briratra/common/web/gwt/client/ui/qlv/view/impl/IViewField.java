/*
 * Describes one field of a view: id, name, column span, edit type, validators and an edit
 * property. The edit property is a bit set built from the constants here with |; e.g.
 * DEFAULT_EDITPROP is 0x1|0x2 = 3, UNMODIFY_EDITPROP is 0x1|0x8 = 9, and 0 sets no bits.
 */
package com.briratra.common.web.gwt.client.ui.qlv.view.impl;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.ICustomSerializable;
import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.qlv.validate.IValidate;

import java.util.List;

public interface IViewField extends IsSerializable, ICustomSerializable {
	/**
	 * 增加状态时可更改
	 */
	public static final int EDITABLE_ADD = 0x00000001;
	
	/**
	 * 修改状态时可更改
	 */
	public static final int EDITABLE_MODIFY = 0x00000002;
	
	/**
	 * 增加状态时隐藏
	 */
	public static final int CONTAIN_HIDDEN_ADD = 0x00000004;
	
	/**
	 * 修改状态时隐藏
	 */
	public static final int CONTAIN_HIDDEN_MODIFY = 0x00000008;
	
	/**
	 * 增加状态下追加非显示字段
	 */
	public static final int UNVISIBLE_ADD = 0x00000010;
	
	/**
	 * 修改状态下追加非显示字段
	 */
	public static final int UNVISIBLE_MODIFY = 0x00000020;
	
	/**
	 * 默认编辑属性
	 */
	public static final int DEFAULT_EDITPROP = (EDITABLE_ADD|EDITABLE_MODIFY);
	
	/**
	 * 在修改界面不可编辑
	 */
	public static final int UNMODIFY_EDITPROP = (EDITABLE_ADD|CONTAIN_HIDDEN_MODIFY);
	
	/**
	 * 总是不可编辑
	 */
	public static final int UNEDITABLE_FOREVER_EDITPROP = 0;
	
	/**
	 * 在修改界面不可编辑而且增加界面中更不应出现。
	 */
	public static final int UNVISIBLE_ADD_WHEN_MODIFY_EDITPROP = UNVISIBLE_ADD;
	
	/**
	 * CommonViewDefine.validate uses this id as the key for the field's input value in the
	 * context.
	 */
	public String getId();
	
	public String getName();

	public int getSpanCols();

	public IGwtEditTypeDefine getFieldEditTypeDefine();
	
	/**
	 * 获取该字段的编辑属性，此属性描述在增加、修改状态下该字段是否可编辑、隐藏或显示
	 */
	public int getEditProp();
	
	/**
	 * 获取校验器列表
	 */
	public List<IValidate> getValidatorList();
}
