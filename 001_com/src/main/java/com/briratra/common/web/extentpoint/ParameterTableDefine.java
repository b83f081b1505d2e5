/*
 * Mutable bean describing one extra parameter: an id and name, advanced-user and super-user flags
 * that default to false, the edit type used to render its input, and a list of validators. It
 * holds no logic, and each accessor reads or replaces its field directly.
 */
package com.briratra.common.web.extentpoint;

import com.briratra.common.web.edittype.IFieldEditType;
import com.briratra.common.web.qlv.validate.IValidate;

import java.util.List;

/**
 * 补充在数据库内的参数定义
 */
public class ParameterTableDefine {

	/** 参数ID */
	private String id;
	/** 参数名 */
	private String name;
	/** 此参数是否为高级用户参数 */
	private boolean advanceParameter = false;
	/** 此参数是否为超级用户参数 */
	private boolean superParameter = false;
	/** 参数的编辑值类型 */
	private IFieldEditType editType;
	/** 此参数可设的值范围 */
	private List<IValidate> validatorList;

	public boolean isSuperParameter() {
		return superParameter;
	}

	public void setSuperParameter(boolean superParameter) {
		this.superParameter = superParameter;
	}

	public boolean isAdvanceParameter() {
		return advanceParameter;
	}

	public void setAdvanceParameter(boolean advanceParameter) {
		this.advanceParameter = advanceParameter;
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

	public IFieldEditType getEditType() {
		return editType;
	}

	public void setEditType(IFieldEditType editType) {
		this.editType = editType;
	}

	/**
	 * Null until setValidatorList is called; the stored list is returned as is, so changes made
	 * through it are seen by every holder.
	 */
	public List<IValidate> getValidatorList() {
		return validatorList;
	}

	public void setValidatorList(List<IValidate> validatorList) {
		this.validatorList = validatorList;
	}

}
