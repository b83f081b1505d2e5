/*
 * Struts form bean for a function request: action_type, name, description, src_file, code, alias,
 * parent_code, status, leafage_flag and seq_no. Each is held as a String and set by Struts from
 * matching request parameter names, so no value is parsed or checked here.
 */
package com.briratra.common.web.rights.struts.form;

import org.apache.struts.action.ActionForm;

public class FunctionForm extends ActionForm {

	private static final long serialVersionUID = -4715962057429677475L;
	private String action_type;
	private String desc_info;
	private String func_name;
	private String src_file;
	private String leafage_flag;
	private String code;
	private String status;
	private String parent_code;
	private String alias;
	/**
	 * seq_no is text, so any ordering built on it compares strings unless the reader converts it
	 * first, e.g. "10" sorts before "9".
	 */
	private String seq_no;
	
	public String getSeq_no() {
		return seq_no;
	}
	public void setSeq_no(String seq_no) {
		this.seq_no = seq_no;
	}
	/**
	 * As a static method this is not a JavaBeans property, so Struts never fills it from the
	 * request.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getAction_type() {
		return action_type;
	}
	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}
	public String getDesc_info() {
		return desc_info;
	}
	public void setDesc_info(String desc_info) {
		this.desc_info = desc_info;
	}
	public String getFunc_name() {
		return func_name;
	}
	public void setFunc_name(String func_name) {
		this.func_name = func_name;
	}
	public String getSrc_file() {
		return src_file;
	}
	public void setSrc_file(String src_file) {
		this.src_file = src_file;
	}
	public String getLeafage_flag() {
		return leafage_flag;
	}
	public void setLeafage_flag(String leafage_flag) {
		this.leafage_flag = leafage_flag;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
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
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}

	
}
