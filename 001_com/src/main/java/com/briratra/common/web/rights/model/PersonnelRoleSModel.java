package com.briratra.common.web.rights.model;

/**
 * A personnel role row; parent_code links roles into a tree, as in FunctionSModel.
 */
public class PersonnelRoleSModel {
	String personnel_role_code;
	String personnel_role_name;
	String parent_code;
	String leafage_flag;
	String status;
	public PersonnelRoleSModel(String personnel_role_code,
			String personnel_role_name, String parent_code,
			String leafage_flag, String status) {
		super();
		this.personnel_role_code = personnel_role_code;
		this.personnel_role_name = personnel_role_name;
		this.parent_code = parent_code;
		this.leafage_flag = leafage_flag;
		this.status = status;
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
	 * @return the personnel_role_name
	 */
	public String getPersonnel_role_name() {
		return personnel_role_name;
	}
	/**
	 * @param personnel_role_name the personnel_role_name to set
	 */
	public void setPersonnel_role_name(String personnelRoleName) {
		personnel_role_name = personnelRoleName;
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
	public void setParent_code(String parentCode) {
		parent_code = parentCode;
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
	public void setLeafage_flag(String leafageFlag) {
		leafage_flag = leafageFlag;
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
