/*
 * Struts form bean holding the login number and the password of a login request as strings, filled
 * through the setters from request parameters of the same names.
 */
package com.briratra.common.web.rights.struts.form;

import org.apache.struts.action.ActionForm;

public class LoginForm extends ActionForm {

	private static final long serialVersionUID = 7150414241375126937L;
	
	private String pass_word;
	private String login_no;
	
	public String getPass_word() {
		return pass_word;
	}
	public void setPass_word(String pass_word) {
		this.pass_word = pass_word;
	}
	public String getLogin_no() {
		return login_no;
	}
	public void setLogin_no(String login_no) {
		this.login_no = login_no;
	}
	
	

}
