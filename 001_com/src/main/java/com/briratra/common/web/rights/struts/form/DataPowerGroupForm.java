/*
 * Struts form bean that carries the fields of a data power group request as plain strings. Struts
 * fills it through the setters by matching request parameter names to the underscore property
 * names, and the action that receives the form reads them back through the getters.
 */
package com.briratra.common.web.rights.struts.form;

import org.apache.struts.action.ActionForm;

public class DataPowerGroupForm extends ActionForm {

	/**
	 * ActionForm is Serializable, so this constant fixes the stream version of instances stored in
	 * a session.
	 */
	private static final long serialVersionUID = -2384184792252679313L;

	/**
	 * Every value, including the id and the flag, stays an unparsed String, so the form itself
	 * accepts empty or non-numeric input unchanged.
	 */
	private String action_type;
	private String datapower_group_name;
    private String leafage_flag;
    private String service_role_code;
    private String parent_code;
    private String data_group_id;
    
	public String getAction_type() {
		return action_type;
	}
	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}
	public String getDatapower_group_name() {
		return datapower_group_name;
	}
	public void setDatapower_group_name(String datapower_group_name) {
		this.datapower_group_name = datapower_group_name;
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
	public String getParent_code() {
		return parent_code;
	}
	public void setParent_code(String parent_code) {
		this.parent_code = parent_code;
	}
	public String getData_group_id() {
		return data_group_id;
	}
	public void setData_group_id(String data_group_id) {
		this.data_group_id = data_group_id;
	}

}
