/*
 * Describes one form field: its id used as the form property name, display name, label need,
 * column span, edit type, validators, an edit-property bit mask and its GWT counterpart. The
 * constants are distinct powers of two, so sums of them act as bitwise ORs that can be tested per
 * flag.
 */
package com.briratra.common.web.qlv.view.impl;

import com.briratra.common.web.edittype.IFieldEditType;
import com.briratra.common.web.qlv.validate.IValidate;

import java.util.List;

public interface IViewField {
	public final static int EDITABLE_ADD = 1;//添加状态可编辑
	public final static int EDITABLE_MODIFY = 2;//修改状态可编辑
	public final static int CONTAIN_HIDDEN_ADD = 4;//添加状态含隐藏域
	public final static int CONTAIN_HIDDEN_MODIFY = 8;//修改状态含隐藏域
	public final static int UNVISIBLE_ADD = 16;//添加状态不显示
	public final static int UNVISIBLE_MODIFY = 32;//修改状态不显示
	/**
	 * 1 + 2 = 3: editable both when adding and when modifying.
	 */
	public final static int DEFAULT_EDITPROP = EDITABLE_ADD + EDITABLE_MODIFY;
	/**
	 * 1 + 8 = 9: editable when adding, carried as a hidden field when modifying.
	 */
	public final static int UNMODIFY_EDITPROP = EDITABLE_ADD + CONTAIN_HIDDEN_MODIFY;
	/**
	 * No flag set, so the field is never editable, hidden or suppressed.
	 */
	public final static int UNEDITABLE_FOREVER_EDITPROP = 0;
	public final static int UNVISIBLE_ADD_WHEN_MODIFY_EDITPROP = UNVISIBLE_ADD;/*只在添加状态不显示，但在其他状态显示*/

	/**
	 * 4 + 8 = 12: never editable, carried as a hidden field in both add and modify states.
	 */
	public final static int UNMODIFY_UNADD = CONTAIN_HIDDEN_ADD + CONTAIN_HIDDEN_MODIFY;

	public boolean isNeedLabel();
	public String getId();
	public String getName();
	public int getSpanCols();
	public IFieldEditType getFieldEditType();
	public int getEditProp();
	/**
	 * CommonViewDefine tolerates a null list and null entries, skipping them.
	 */
	public List<IValidate> getValidatorList();
	public com.briratra.common.web.gwt.client.ui.qlv.view.impl.IViewField adaptToGwt();
	
}
