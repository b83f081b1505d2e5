package com.briratra.common.web.rights.model;

import java.io.Serializable;

/**
 * Operator account row kept inside WorkNoRightAModel, which lives in the HTTP session; it is
 * Serializable so the session can be stored or moved.
 */
public class OperatorSModel implements Serializable {
	/**
	 * Changing this breaks reading of sessions stored with the current form of the class.
	 */
	private static final long serialVersionUID = 6182228567284167089L;
	private String login_no;
	private String login_name;
	/**
	 * The password value travels with the session object wherever the session is kept.
	 */
	private String pass_word;
	private String personnel_code;
	private String personnel_name;
	private String effect_begin_time;
	private String effect_end_time;
	private String can_login_end_time;
	private String can_login_begin_time;
	private String login_ip;
	private String login_flag;
	private String status;
	private String operator_type;
	private String phone;
	private String email;
	/**
	 * Parameter order differs from field order: can_login_begin_time comes before
	 * can_login_end_time here, so callers must pass them by position as listed.
	 */
	public OperatorSModel(
			String login_no,
			String login_name,
			String pass_word,
			String personnel_code,
			String personnel_name,
			String effect_begin_time,
			String effect_end_time,
			String can_login_begin_time,
			String can_login_end_time,
			String login_ip,
			String login_flag,
			String status,
			String operator_type,
			String phone,
			String email
			) {
		this.login_name = login_name;
		this.login_no = login_no;
		this.pass_word = pass_word;
		this.personnel_code = personnel_code;
		this.personnel_name = personnel_name;
		this.effect_begin_time = effect_begin_time;
		this.effect_end_time = effect_end_time;
		this.can_login_begin_time = can_login_begin_time;
		this.can_login_end_time = can_login_end_time;
		this.login_ip = login_ip;
		this.login_flag = login_flag;
		this.status = status;
		this.operator_type = operator_type;
		this.phone=phone;
		this.email=email;
	}
	/**
	 * @return the login_no
	 */
	public String getLogin_no() {
		return login_no;
	}
	/**
	 * @param login_no the login_no to set
	 */
	public void setLogin_no(String login_no) {
		this.login_no = login_no;
	}
	/**
	 * @return the login_name
	 */
	public String getLogin_name() {
		return login_name;
	}
	/**
	 * @param login_name the login_name to set
	 */
	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}
	/**
	 * @return the pass_word
	 */
	public String getPass_word() {
		return pass_word;
	}
	/**
	 * @param pass_word the pass_word to set
	 */
	public void setPass_word(String pass_word) {
		this.pass_word = pass_word;
	}
	/**
	 * @return the personnel_code
	 */
	public String getPersonnel_code() {
		return personnel_code;
	}
	/**
	 * @param personnel_code the personnel_code to set
	 */
	public void setPersonnel_code(String personnel_code) {
		this.personnel_code = personnel_code;
	}
	/**
	 * @return the personnel_name
	 */
	public String getPersonnel_name() {
		return personnel_name;
	}
	/**
	 * @param personnel_name the personnel_name to set
	 */
	public void setPersonnel_name(String personnel_name) {
		this.personnel_name = personnel_name;
	}
	/**
	 * @return the effect_begin_time
	 */
	public String getEffect_begin_time() {
		return effect_begin_time;
	}
	/**
	 * @param effect_begin_time the effect_begin_time to set
	 */
	public void setEffect_begin_time(String effect_begin_time) {
		this.effect_begin_time = effect_begin_time;
	}
	/**
	 * @return the effect_end_time
	 */
	public String getEffect_end_time() {
		return effect_end_time;
	}
	/**
	 * @param effect_end_time the effect_end_time to set
	 */
	public void setEffect_end_time(String effect_end_time) {
		this.effect_end_time = effect_end_time;
	}
	/**
	 * @return the can_login_end_time
	 */
	public String getCan_login_end_time() {
		return can_login_end_time;
	}
	/**
	 * @param can_login_end_time the can_login_end_time to set
	 */
	public void setCan_login_end_time(String can_login_end_time) {
		this.can_login_end_time = can_login_end_time;
	}
	/**
	 * @return the can_login_begin_time
	 */
	public String getCan_login_begin_time() {
		return can_login_begin_time;
	}
	/**
	 * @param can_login_begin_time the can_login_begin_time to set
	 */
	public void setCan_login_begin_time(String can_login_begin_time) {
		this.can_login_begin_time = can_login_begin_time;
	}
	/**
	 * @return the login_ip
	 */
	public String getLogin_ip() {
		return login_ip;
	}
	/**
	 * @param login_ip the login_ip to set
	 */
	public void setLogin_ip(String login_ip) {
		this.login_ip = login_ip;
	}
	/**
	 * @return the login_flag
	 */
	public String getLogin_flag() {
		return login_flag;
	}
	/**
	 * @param login_flag the login_flag to set
	 */
	public void setLogin_flag(String login_flag) {
		this.login_flag = login_flag;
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
	/**
	 * @return the operator_type
	 */
	public String getOperator_type() {
		return operator_type;
	}
	/**
	 * @param operator_type the operator_type to set
	 */
	public void setOperator_type(String operator_type) {
		this.operator_type = operator_type;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}

}
