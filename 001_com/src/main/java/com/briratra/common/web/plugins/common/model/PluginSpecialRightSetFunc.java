/*
 * Carries the function fields of one row as getters and setters, with no logic; unlike the
 * function model, the sequence number is an int and the parent is kept only as a code, not as a
 * link to a node.
 */
package com.briratra.common.web.plugins.common.model;

/**
 * 
 * 数据库中的plugin_special_right_set,根据插件自定义方式配置
 *
 */
public class PluginSpecialRightSetFunc {
	private String funcCode;/*func_code*/
	private String funcName;/*func_name*/
	private String srcFile;/*src_file*/
	private String descInfo;/*desc_info*/
	private String parentCode;/*parent_code*/
	private String alias;/*alias*/
	/**
	 * Held as an int, whereas the function model takes seq_no as a String, so copying between the
	 * two needs a conversion.
	 */
	private int seqNo;/*seqNo*/
	private String pluginId;
	
	public String getFuncCode() {
		return funcCode;
	}
	public void setFuncCode(String funcCode) {
		this.funcCode = funcCode;
	}
	public String getFuncName() {
		return funcName;
	}
	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}
	public String getSrcFile() {
		return srcFile;
	}
	public void setSrcFile(String srcFile) {
		this.srcFile = srcFile;
	}
	public String getDescInfo() {
		return descInfo;
	}
	public void setDescInfo(String descInfo) {
		this.descInfo = descInfo;
	}
	public String getParentCode() {
		return parentCode;
	}
	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public int getSeqNo() {
		return seqNo;
	}
	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}
	public String getPluginId() {
		return pluginId;
	}
	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}
	
	
}
