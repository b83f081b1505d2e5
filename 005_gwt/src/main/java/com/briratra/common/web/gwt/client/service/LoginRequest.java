/*
 * Carries an operator's login number and password as plain strings, set through setters with no
 * checks.
 */
package com.briratra.common.web.gwt.client.service;

/**
 * Login request: the operator's login number and password.
 */
public class LoginRequest extends AbstractRequest {
	private String loginNo;

	private String password;

	public String getLoginNo() {
		return loginNo;
	}

	public void setLoginNo(String loginNo) {
		this.loginNo = loginNo;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Stored exactly as given; null is accepted.
	 */
	public void setPassword(String password) {
		this.password = password;
	}
}
