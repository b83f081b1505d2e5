package com.briratra.common.web.rights.model;

/**
 * Links a personnel role code to a service role code with a right type.
 */
public class PersonnelServiceSModel {
	String personnel_role_code;
	String service_role_code;
	String right_type;

	public PersonnelServiceSModel(String personnel_role_code,
			String service_role_code, String right_type) {
		this.personnel_role_code = personnel_role_code;
		this.service_role_code = service_role_code;
		this.right_type = right_type;
	}
	/**
	 * @return the personnel_role_code
	 */
	public String getPersonnel_role_code() {
		return personnel_role_code;
	}
	/**
	 * @param personnel_role_code the personnel_role_code to set
	 */
	public void setPersonnel_role_code(String personnelRoleCode) {
		personnel_role_code = personnelRoleCode;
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
	public void setService_role_code(String serviceRoleCode) {
		service_role_code = serviceRoleCode;
	}
	/**
	 * @return the right_type
	 */
	public String getRight_type() {
		return right_type;
	}
	/**
	 * @param right_type the right_type to set
	 */
	public void setRight_type(String rightType) {
		right_type = rightType;
	}
	
	
}
