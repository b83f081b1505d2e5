package com.briratra.common.web.rights.model;

/**
 * One row of the function table: src_file is the path checked in Rights.check, alias is the lookup
 * key for getCorrespond_Func_code, and parent_code links to the parent function, with null marking
 * a root.
 */
public class FunctionSModel {

	String func_code;
	String func_name;
	String src_file;
	String desc_info;
	String parent_code;
	String leafage_flag;
	String status;
	String alias;
	String seq_no;
	String pluginId;
	/**
	 * Left at zero by the constructor; only the setter assigns it.
	 */
	int developFlag;
	public int getDevelopFlag() {
		return developFlag;
	}

	public void setDevelopFlag(int developFlag) {
		this.developFlag = developFlag;
	}

	/**
	 * Not set by the constructor, so it is null until setPluginId is called.
	 */
	public String getPluginId() {
		return pluginId;
	}

	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}

	public FunctionSModel(String func_code, String func_name, String src_file,
			String desc_info, String parent_code, String leafage_flag,
			String status, String alias, String seq_no) {
		this.func_code = func_code;
		this.func_name = func_name;
		this.src_file = src_file;
		this.desc_info = desc_info;
		this.parent_code = parent_code;
		this.leafage_flag = leafage_flag;
		this.status = status;
		this.alias = alias;
		this.seq_no = seq_no;
	}
	
	/**
	 * @return the func_code
	 */
	public String getFunc_code() {
		return func_code;
	}
	/**
	 * @param func_code the func_code to set
	 */
	public void setFunc_code(String func_code) {
		this.func_code = func_code;
	}
	/**
	 * @return the func_name
	 */
	public String getFunc_name() {
		return func_name;
	}
	/**
	 * @param func_name the func_name to set
	 */
	public void setFunc_name(String func_name) {
		this.func_name = func_name;
	}
	/**
	 * @return the src_file
	 */
	public String getSrc_file() {
		return src_file;
	}
	/**
	 * @param src_file the src_file to set
	 */
	public void setSrc_file(String src_file) {
		this.src_file = src_file;
	}
	/**
	 * @return the desc_info
	 */
	public String getDesc_info() {
		return desc_info;
	}
	/**
	 * @param desc_info the desc_info to set
	 */
	public void setDesc_info(String desc_info) {
		this.desc_info = desc_info;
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

	/**
	 * @return the alias
	 */
	public String getAlias() {
		return alias;
	}

	/**
	 * @param alias the alias to set
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * @return the seq_no
	 */
	public String getSeq_no() {
		return seq_no;
	}

	/**
	 * @param seq_no the seq_no to set
	 */
	public void setSeq_no(String seq_no) {
		this.seq_no = seq_no;
	}

	
}
