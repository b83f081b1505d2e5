package com.briratra.common.web.extentpoint;

import java.util.Date;

/**
 * A system parameter: its definition, as for a parameter table, plus its description, current and
 * default values and the date it was last changed (ECR_PARAMETERS).
 */
public class SysParameterDefine extends ParameterTableDefine {
	private String desc;
	/**
	 * Both the current value and the default are plain text, whatever the parameter holds.
	 */
	private String value;
	private String defaultValue;
	/**
	 * Null until set.
	 */
	private Date modifyDate;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}
}
