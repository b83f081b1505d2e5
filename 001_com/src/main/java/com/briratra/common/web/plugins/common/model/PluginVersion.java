/*
 * Bean for one version: scalar fields are stored and returned as given, and funcList gathers its
 * VersionFunc entries, either appended one at a time through addFunc or replaced whole through
 * setFuncList.
 */
package com.briratra.common.web.plugins.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One version in a plugin's history, as listed in its PluginInfo.xml and in ECR_PLUGIN_VER, with
 * the functions it brought.
 */
public class PluginVersion {
	private int id;
	private String pluginId;
	private String version;
	private String description;
	/**
	 * Kept as text rather than parsed into a date, so its format is whatever the caller supplies.
	 */
	private String publishDate;
	private int seqNo;
	/**
	 * Starts as an empty list so addFunc works without calling setFuncList first; after
	 * setFuncList(null), a later addFunc throws NullPointerException.
	 */
	private List<VersionFunc> funcList = new ArrayList<VersionFunc>();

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public int getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}

	public List<VersionFunc> getFuncList() {
		return funcList;
	}

	public void setFuncList(List<VersionFunc> funcList) {
		this.funcList = funcList;
	}

	public void addFunc(VersionFunc func) {
		funcList.add(func);
	}
}
