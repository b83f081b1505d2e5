/*
 * Struts form bean for an operator request, holding contact data, login name and number, password,
 * operator type, status, login flag and IP, and two pairs of begin and end times. Struts fills
 * each String property from the request parameter with the same underscore name, and the receiving
 * action reads them through the getters. Nothing is converted or validated, so a time that cannot
 * be parsed or a missing field reaches the action as submitted, or as null.
 */
package com.briratra.common.web.rights.struts.form;

import org.apache.struts.action.ActionForm;

public class OperatorForm extends ActionForm {

	private static final long serialVersionUID = -8244089135218253043L;

	private String phone;
	private String action_type;
	private String login_name;
	/**
	 * The effect times are kept as entered text; the form does not check their format or that
	 * begin precedes end.
	 */
	private String effect_end_time;
	private String operator_type;
	/**
	 * The password is stored exactly as submitted; the form does not transform it.
	 */
	private String pass_word;
	private String status;
	/**
	 * The can_login times form a second begin and end pair, also plain text with no ordering
	 * check.
	 */
	private String can_login_end_time;
	private String personnel_code;
	private String personnel_name;
	private String login_flag;
	/**
	 * login_ip is a plain String like the other fields; the form does not check its format.
	 */
	private String login_ip;
	private String effect_begin_time;
	private String email;
	private String can_login_begin_time;
	private String login_no;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAction_type() {
		return action_type;
	}

	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getEffect_end_time() {
		return effect_end_time;
	}

	public void setEffect_end_time(String effect_end_time) {
		this.effect_end_time = effect_end_time;
	}

	public String getOperator_type() {
		return operator_type;
	}

	public void setOperator_type(String operator_type) {
		this.operator_type = operator_type;
	}

	public String getPass_word() {
		return pass_word;
	}

	public void setPass_word(String pass_word) {
		this.pass_word = pass_word;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCan_login_end_time() {
		return can_login_end_time;
	}

	public void setCan_login_end_time(String can_login_end_time) {
		this.can_login_end_time = can_login_end_time;
	}

	public String getPersonnel_name() {
		return personnel_name;
	}

	public void setPersonnel_name(String personnel_name) {
		this.personnel_name = personnel_name;
	}

	public String getPersonnel_code() {
		return personnel_code;
	}

	public void setPersonnel_code(String personnel_code) {
		this.personnel_code = personnel_code;
	}

	public String getLogin_flag() {
		return login_flag;
	}

	public void setLogin_flag(String login_flag) {
		this.login_flag = login_flag;
	}

	public String getLogin_ip() {
		return login_ip;
	}

	public void setLogin_ip(String login_ip) {
		this.login_ip = login_ip;
	}

	public String getEffect_begin_time() {
		return effect_begin_time;
	}

	public void setEffect_begin_time(String effect_begin_time) {
		this.effect_begin_time = effect_begin_time;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCan_login_begin_time() {
		return can_login_begin_time;
	}

	public void setCan_login_begin_time(String can_login_begin_time) {
		this.can_login_begin_time = can_login_begin_time;
	}

	public String getLogin_no() {
		return login_no;
	}

	public void setLogin_no(String login_no) {
		this.login_no = login_no;
	}

}
