/*
 * Holds one plugin's registration data and its function trees. Root function nodes sit in
 * rootFuncModelList and are searched by code or alias, each root checking itself and its direct
 * children in list order. Function codes to delete are collected in a list, and extension
 * functions are grouped in a map keyed by the parent function code they hang under. Both of those
 * collections are created with the object, so their add methods work without setup.
 */
package com.briratra.common.web.plugins.common.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginInfo {
	private String id;
	private String ip;
	private int port;
	private String contextPath;
	/**
	 * Read by the plugin list page as 0 for local and 1 for remote.
	 */
	private int pluginType;
	/**
	 * A comma-separated list, which the plugin list page shows one entry per line.
	 */
	private String dependPlugins;
	private String rootFunc;
	private String name;
	private String description;
	private Date createDate;
	private Date modifyDate;
	private String pluginClass;
	private int priority;
	private String deployId;
	private List<PluginVersion> versionHis;
	private List<String> classNamesList;
	private List<PluginSpecialRightSetFunc> specialRightSetFuncs;
	private List<EFunctionSModel> rootFuncModelList;
	/**
	 * Created eagerly because addDeletedFuncCode adds to it with no null check;
	 * setDeletedFuncCodeList replaces the instance.
	 */
	private List<String> deletedFuncCodeList = new ArrayList<String>();
	/**
	 * Maps a parent function code to the extension nodes attached under it, in the order added;
	 * addExtendFunc relies on it being non-null.
	 */
	private Map<String,List<EFunctionSModel>> extendFuncsMap = new HashMap<String,List<EFunctionSModel>>();
	private String pdmFileName;
	
	public String getDeployId() {
		return deployId;
	}

	public void setDeployId(String deployId) {
		this.deployId = deployId;
	}

	public String getPdmFileName() {
		return pdmFileName;
	}

	public void setPdmFileName(String pdmFileName) {
		this.pdmFileName = pdmFileName;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getPluginClass() {
		return pluginClass;
	}

	public void setPluginClass(String pluginClass) {
		this.pluginClass = pluginClass;
	}

	public Map<String, List<EFunctionSModel>> getExtendFuncsMap() {
		return extendFuncsMap;
	}

	public void setExtendFuncsMap(Map<String, List<EFunctionSModel>> extendFuncsMap) {
		this.extendFuncsMap = extendFuncsMap;
	}

	public void addDeletedFuncCode(String funcCode){
		deletedFuncCodeList.add(funcCode);
	}
	
	
	public void addExtendFunc(String parentFuncCode,EFunctionSModel root) {
		// Groups by parent code: the first call for a code creates its list and later calls
		// append, e.g. two calls with "A" leave one key "A" holding two nodes. Duplicates are
		// kept.
		List<EFunctionSModel> children = extendFuncsMap.get(parentFuncCode);
		if(children == null){
			children = new ArrayList<EFunctionSModel>();
			extendFuncsMap.put(parentFuncCode, children);
		}
		
		children.add(root);
	}
	
	public List<String> getDeletedFuncCodeList() {
		return deletedFuncCodeList;
	}

	public void setDeletedFuncCodeList(List<String> deletedFuncCodeList) {
		this.deletedFuncCodeList = deletedFuncCodeList;
	}

	/**
	 * Returns null when no roots are set or none match; roots are tried in order, so if a code
	 * repeats across roots the earliest root's match is returned.
	 */
	public EFunctionSModel findFunc(String funcCode){
		if(rootFuncModelList == null){
			return null;
		}
		for(int i = 0; i < rootFuncModelList.size(); i++){
			EFunctionSModel model = rootFuncModelList.get(i).findFunc(funcCode);
			if(model != null){
				return model;
			}
		}
		return null;
	}
	/**
	 * Same walk as findFunc but by alias; a root whose own alias is null can still yield a match
	 * through a child's alias.
	 */
	public EFunctionSModel findFuncByAlias(String funcAlias){
		if(rootFuncModelList == null){
			return null;
		}
		for(int i = 0; i < rootFuncModelList.size(); i++){
			EFunctionSModel model = rootFuncModelList.get(i).findFuncByAlias(funcAlias);
			if(model != null){
				return model;
			}
		}
		return null;
	}
	public List<EFunctionSModel> getRootFuncModelList() {
		return rootFuncModelList;
	}
	public void setRootFuncModelList(List<EFunctionSModel> rootFuncModelList) {
		this.rootFuncModelList = rootFuncModelList;
	}
	public List<PluginVersion> getVersionHis() {
		return versionHis;
	}
	public void setVersionHis(List<PluginVersion> versionHis) {
		this.versionHis = versionHis;
	}
	public List<String> getClassNamesList() {
		return classNamesList;
	}
	public void setClassNamesList(List<String> classNamesList) {
		this.classNamesList = classNamesList;
	}
	public List<PluginSpecialRightSetFunc> getSpecialRightSetFuncs() {
		return specialRightSetFuncs;
	}
	public void setSpecialRightSetFuncs(
			List<PluginSpecialRightSetFunc> specialRightSetFuncs) {
		this.specialRightSetFuncs = specialRightSetFuncs;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public String getContextPath() {
		return contextPath;
	}
	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}
	public int getPluginType() {
		return pluginType;
	}
	public void setPluginType(int pluginType) {
		this.pluginType = pluginType;
	}
	public String getDependPlugins() {
		return dependPlugins;
	}
	public void setDependPlugins(String dependPlugins) {
		this.dependPlugins = dependPlugins;
	}
	public String getRootFunc() {
		return rootFunc;
	}
	public void setRootFunc(String rootFunc) {
		this.rootFunc = rootFunc;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public Date getModifyDate() {
		return modifyDate;
	}
	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}
	
	
	
	
}
