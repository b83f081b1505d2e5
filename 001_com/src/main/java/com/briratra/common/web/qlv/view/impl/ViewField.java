/*
 * Describes one form field by id, name, edit property, column span, edit type and optional
 * validator list, and converts itself into the matching field type of the client-side package.
 * Every overloaded constructor chains into the six-argument one and fills in the values it omits.
 * adaptToGwt reads the current state, so setters called after construction take effect in the next
 * conversion.
 */
package com.briratra.common.web.qlv.view.impl;

import com.briratra.common.web.edittype.IFieldEditType;
import com.briratra.common.web.edittype.InputEditType;
import com.briratra.common.web.qlv.validate.IValidate;

import java.util.ArrayList;
import java.util.List;

/**
 * 表示一个字段的描述信息,viewField应该有几个子类，因为
 * 例如，userName和userAge，由于录入方式就结构不一样，
 * 一个是简单的Input，一个需要简单的放大和缩小的按钮.
 */
public class ViewField implements IViewField {
	
	private String id = null;
	
	private String name = null;
	
	/**
	 * Number of columns the field covers; constructors that take no span pass 1.
	 */
	private int spanCols = 1;
	
	/**
	 * Edit type used for input; adaptToGwt calls it directly, so it must not be null when
	 * converting.
	 */
	private IFieldEditType fieldEditType = null;
	
	/**
	 * Stays null when a constructor without validators is used; adaptToGwt then produces an empty
	 * list.
	 */
	private List<IValidate> validatorList = null;
	
	/**
	 * Starts at DEFAULT_EDITPROP, but every constructor overwrites it, and those without an
	 * editProp argument pass 3.
	 */
	private int editProp = DEFAULT_EDITPROP;
	
	/**
     * 是否需要显示label
     */
    protected boolean isNeedLabel;
    
    /**
     * 是否需要显示label
     */
    public boolean isNeedLabel() {
        return true;
    }
    
    /**
     * 设置是否需要显示label
     * @param isNeedLabel 是否需要显示label
     */
    public void setNeedLabel(boolean isNeedLabel) {
        this.isNeedLabel = isNeedLabel;
    }
	
	public int getEditProp() {
		return editProp;
	}

	/**
	 * Returns this so further calls can be chained.
	 */
	public ViewField setEditProp(int editProp) {
		this.editProp = editProp;
		return this;
	}

	public List<IValidate> getValidatorList() {
		return validatorList;
	}

	public void setValidatorList(List<IValidate> validatorList) {
		this.validatorList = validatorList;
	}

	public ViewField(String id, String name, List<IValidate> validatorList) {
		this(id,name,3,new InputEditType(),1,validatorList);
	}
	
	public ViewField(String id, String name, int spanCols, List<IValidate> validatorList) {
		this(id,name,3,new InputEditType(),spanCols,validatorList);
	}
	
	public ViewField(String id, String name, int editProp, int spanCols, List<IValidate> validatorList) {
		this(id,name,editProp,new InputEditType(),spanCols,validatorList);
	}
	
	public ViewField(String id, String name, int editProp, IFieldEditType fieldEditType, List<IValidate> validatorList) {
		this(id,name,editProp,fieldEditType, 1,validatorList);
	}
	
	/**
	 * Every other constructor ends here; the edit type and validator list references are stored as
	 * given.
	 */
	public ViewField(String id, String name, int editProp, IFieldEditType fieldEditType, int spanCols, List<IValidate> validatorList) {
		this.id = id;
		this.name = name;
		this.editProp = editProp;
		this.spanCols = spanCols;
		this.fieldEditType = fieldEditType;
		this.validatorList = validatorList;
	}
	
	public ViewField(String id, String name) {
		this(id,name,3,new InputEditType(),1,null);
	}
	
	public ViewField(String id, String name, int spanCols) {
		this(id,name,3,new InputEditType(),spanCols, null);
	}
	
	public ViewField(String id, String name, int editProp, int spanCols) {
		this(id,name,editProp,new InputEditType(),spanCols, null);
	}
	
	public ViewField(String id, String name, int editProp, IFieldEditType fieldEditType) {
		this(id,name,editProp,fieldEditType,1, null);
	}
	
	public ViewField(String id, String name, int editProp, IFieldEditType fieldEditType, int spanCols) {
		this(id,name,editProp,fieldEditType,spanCols, null);
	}
	
	public IFieldEditType getFieldEditType() {
		return fieldEditType;
	}

	public void setFieldEditType(IFieldEditType fieldEditType) {
		this.fieldEditType = fieldEditType;
	}

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public int getSpanCols() {
		return spanCols;
	}

	public void setSpanCols(int spanCols) {
		this.spanCols = spanCols;
	}

	/**
	 * Builds the client-side field from the current state. Each validator is converted in list
	 * order and kept only if its conversion is not null, so a list of three where one converts to
	 * null yields two, and a null list yields an empty one. The edit type is converted as well,
	 * and a null fieldEditType throws NullPointerException.
	 */
	public com.briratra.common.web.gwt.client.ui.qlv.view.impl.IViewField adaptToGwt() {
		List<com.briratra.common.web.gwt.client.ui.qlv.validate.IValidate> targetValidatorList = new ArrayList<com.briratra.common.web.gwt.client.ui.qlv.validate.IValidate>();
		com.briratra.common.web.gwt.client.ui.qlv.validate.IValidate validate;
		com.briratra.common.web.gwt.client.ui.qlv.view.impl.ViewField result;
		if(validatorList != null) {
			for(int i = 0; i < validatorList.size(); i++) {
				validate = validatorList.get(i).adaptToGwt();
				if(validate != null) {
					targetValidatorList.add(validate);
				}
			}
		}
		result = new com.briratra.common.web.gwt.client.ui.qlv.view.impl.ViewField(id, name, editProp, fieldEditType.adaptToGwtEditType(), spanCols, targetValidatorList);
		return result;
	}
}
