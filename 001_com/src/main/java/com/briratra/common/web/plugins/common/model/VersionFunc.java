/*
 * Plain bean for one function entry; it carries pluginId and version, the same key fields that
 * PluginVersion holds, next to its own id.
 */
package com.briratra.common.web.plugins.common.model;

/**
 * One function that a plugin version brought, as listed in its PluginInfo.xml and in
 * ECR_PLUGIN_VER_FUNCS.
 */
public class VersionFunc {
	private int id;
	private String pluginId;
	private String version;
	private String funcTitle;
	private String funcDesc;
	/**
	 * seqNo is a primitive int, so an entry that is never given a value reads 0; nothing in this
	 * class sorts by it.
	 */
	private int seqNo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPluginId() {
		return pluginId;
	}

	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getFuncTitle() {
		return funcTitle;
	}

	public void setFuncTitle(String funcTitle) {
		this.funcTitle = funcTitle;
	}

	public String getFuncDesc() {
		return funcDesc;
	}

	public void setFuncDesc(String funcDesc) {
		this.funcDesc = funcDesc;
	}

	public int getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}
}
