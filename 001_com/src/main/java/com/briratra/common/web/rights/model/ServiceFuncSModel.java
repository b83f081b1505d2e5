package com.briratra.common.web.rights.model;

/**
 * Links a service role code to a right (function) code with a right type.
 */
public class ServiceFuncSModel {
	/**
	 * The fields are package-visible with getters only. The constructor fixes them, but classes in
	 * this package can still change them.
	 */
	String role_code;
	String right_code;
	String right_type;

	public ServiceFuncSModel(String role_code, String right_code, String right_type) {
		this.role_code = role_code;
		this.right_code = right_code;
		this.right_type = right_type;
	}

	public String getRole_code() {
		return role_code;
	}

	public String getRight_code() {
		return right_code;
	}

	public String getRight_type() {
		return right_type;
	}
}
