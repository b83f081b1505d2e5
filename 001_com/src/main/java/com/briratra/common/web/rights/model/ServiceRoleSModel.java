package com.briratra.common.web.rights.model;

/**
 * A service role row; parent_code links roles into a tree.
 */
public class ServiceRoleSModel {
	String service_role_code;
	String service_role_name;
	String parent_code;
	String leafage_flag;
	String status;
	public ServiceRoleSModel(String service_role_code,
			String service_role_name, String parent_code, String leafage_flag,
			String status) {
		this.service_role_code = service_role_code;
		this.service_role_name = service_role_name;
		this.parent_code = parent_code;
		this.leafage_flag = leafage_flag;
		this.status = status;
	}
	/**
	 * @return the service_role_code
	 */
	public String getService_role_code() {
		return service_role_code;
	}
	/**
	 * @param service_role_code the service_role_code to set
	 */
	public void setService_role_code(String service_role_code) {
		this.service_role_code = service_role_code;
	}
	/**
	 * @return the service_role_name
	 */
	public String getService_role_name() {
		return service_role_name;
	}
	/**
	 * @param service_role_name the service_role_name to set
	 */
	public void setService_role_name(String service_role_name) {
		this.service_role_name = service_role_name;
	}
	/**
	 * @return the parent_code
	 */
	public String getParent_code() {
		return parent_code;
	}
	/**
	 * @param parent_code the parent_code to set
	 */
	public void setParent_code(String parent_code) {
		this.parent_code = parent_code;
	}
	/**
	 * @return the leafage_flag
	 */
	public String getLeafage_flag() {
		return leafage_flag;
	}
	/**
	 * @param leafage_flag the leafage_flag to set
	 */
	public void setLeafage_flag(String leafage_flag) {
		this.leafage_flag = leafage_flag;
	}
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	
	
	
}
