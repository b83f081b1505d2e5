/*
 * Struts form bean for a service role request, holding action_type, role name and code, status,
 * leafage_flag and parent_code as Strings. Struts fills them by matching parameter names, and the
 * action reads them unchanged.
 */
package com.briratra.common.web.rights.struts.form;

import org.apache.struts.action.ActionForm;

public class ServiceRoleForm extends ActionForm {

	/**
	 * Same numeric value as in DataPowerGroupForm; serialization versions are compared per class,
	 * so the two do not conflict.
	 */
	private static final long serialVersionUID = -2384184792252679313L;

	private String action_type;
	private String service_role_name;
    private String leafage_flag;
    private String service_role_code;
    private String status;
    private String parent_code;
	public String getAction_type() {
		return action_type;
	}
	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}
	public String getService_role_name() {
		return service_role_name;
	}
	public void setService_role_name(String service_role_name) {
		this.service_role_name = service_role_name;
	}
	public String getLeafage_flag() {
		return leafage_flag;
	}
	public void setLeafage_flag(String leafage_flag) {
		this.leafage_flag = leafage_flag;
	}
	public String getService_role_code() {
		return service_role_code;
	}
	public void setService_role_code(String service_role_code) {
		this.service_role_code = service_role_code;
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
