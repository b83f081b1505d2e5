/*
 * Struts ActionForm carrying an entry's id, name, value and description. Struts fills it through
 * the setters from the submitted page, and the action reads it back through the getters; it
 * overrides no validation.
 */
package com.briratra.idtv.common.web.parameterconfig;

import org.apache.struts.action.ActionForm;

/**
 *
 * 参数表单: the fields of a parameter-table entry that its add and modify pages submit.
 */
public class ParamForm extends ActionForm {

	private Long id;

	private String name;

	private String value;

	private String description;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
