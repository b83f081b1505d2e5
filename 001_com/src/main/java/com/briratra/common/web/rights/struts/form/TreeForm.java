/*
 * Struts form bean carrying action_type, table_type and tree_value as Strings for a tree request,
 * filled from matching request parameter names.
 */
package com.briratra.common.web.rights.struts.form;

import org.apache.struts.action.ActionForm;

public class TreeForm extends ActionForm {

	private static final long serialVersionUID = -8876184831302421685L;
	
	/**
	 * action_type is the only field this form adds to the two that RelationForm also holds.
	 */
	private String action_type;
	private String table_type;
	private String tree_value;
	
	public String getAction_type() {
		return action_type;
	}
	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}
	public String getTable_type() {
		return table_type;
	}
	public void setTable_type(String table_type) {
		this.table_type = table_type;
	}
	public String getTree_value() {
		return tree_value;
	}
	public void setTree_value(String tree_value) {
		this.tree_value = tree_value;
	}
	
}
