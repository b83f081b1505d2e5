/*
 * Struts form bean carrying table_type, tree_value and id as Strings. Unlike the other forms here
 * it has no action_type, so a request through it gives only these three values.
 */
package com.briratra.common.web.rights.struts.form;

import org.apache.struts.action.ActionForm;

public class RelationForm extends ActionForm {

	private static final long serialVersionUID = 9041388545615443566L;
	
	private String table_type;
	private String tree_value;
	private String id;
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
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	
}
