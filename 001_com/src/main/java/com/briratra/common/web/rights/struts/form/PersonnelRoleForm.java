/*
 * Struts form bean for a personnel role request: action_type, role name and code, status,
 * leafage_flag and parent_code, all kept as Strings. Struts sets them from request parameters with
 * matching names, and the receiving action reads them back, so any check on empty or missing codes
 * happens outside this class.
 */
package com.briratra.common.web.rights.struts.form;

import org.apache.struts.action.ActionForm;

public class PersonnelRoleForm extends ActionForm {

	private static final long serialVersionUID = -8295401046799230725L;

	private String action_type;
	private String personnel_role_name;
    private String leafage_flag;
    private String personnel_role_code;
    private String status;
    private String parent_code;
	public String getAction_type() {
		return action_type;
	}
	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}
	public String getPersonnel_role_name() {
		return personnel_role_name;
	}
	public void setPersonnel_role_name(String personnel_role_name) {
		this.personnel_role_name = personnel_role_name;
	}
	public String getLeafage_flag() {
		return leafage_flag;
	}
	public void setLeafage_flag(String leafage_flag) {
		this.leafage_flag = leafage_flag;
	}
	public String getPersonnel_role_code() {
		return personnel_role_code;
	}
	public void setPersonnel_role_code(String personnel_role_code) {
		this.personnel_role_code = personnel_role_code;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getParent_code() {
		return parent_code;
	}
	public void setParent_code(String parent_code) {
		this.parent_code = parent_code;
	}

}
