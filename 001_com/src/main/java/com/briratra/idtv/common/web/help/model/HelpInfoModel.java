/*
 * Mutable bean for one node of a help tree, holding descriptive fields plus a list of child nodes.
 * addHelpInfoModel accepts a child only when the child's id extends this node's id. compareTo
 * orders nodes by id alone, using CompareStringNumber. toString renders the whole subtree
 * recursively, indenting each node by its level.
 */
package com.briratra.idtv.common.web.help.model;

import com.briratra.idtv.common.web.help.util.CompareStringNumber;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 帮助信息模块定义。<br>
 */
public class HelpInfoModel implements IHelpInfoModel {
	private String appName; // 所属的应用名称
	private String id;    // id，唯一的id号
	private String pluginId; // 插件名称
	private Integer level; // 模块层次
	private String name; // 名称
	private Integer seq;  // 排列顺序
	private String version; // 所属的版本号
	/**
	 * Starts empty, so getHelpInfoModelList returns a usable list until setHelpInfoModelList
	 * replaces it.
	 */
	private List<IHelpInfoModel> helpInfoModelList = new ArrayList<IHelpInfoModel>();
	private String dscription; // 说明
	private String contentUrl; // 指向内容
	private Logger logger = Logger.getLogger(HelpInfoModel.class);
	
	/**
	 * 添加一个子模块，子模块的id须以本模块的id开头且与之不同。<br>
	 */
	public void addHelpInfoModel(IHelpInfoModel helpInfoModel){
		// Uses a plain string prefix test. With parent id "1", ids "12" and "10" are accepted,
		// while "2" and "1" itself are rejected.
		boolean child = helpInfoModel.getId().startsWith(this.id);
		child = child && !helpInfoModel.getId().equals(this.id);
		if(!child)
		{
			// A rejected child is only logged and dropped; the caller gets no exception or return
			// value.
			logger.info("无法添加该帮助模块，该模块级别应该比父模块的级别高一级！该模块Id为" + helpInfoModel.getId());
		}
		else
		{
			this.helpInfoModelList.add(helpInfoModel);
		}
	}
	
	@Override
	public String getAppName() {   
		return appName;
	}

	/**
	 * 设置该插件所属的应用名称。<br>
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * 设置插件的id。<br>
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSeq(Integer seq) {
		this.seq = seq;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Replaces the whole child list and skips the id-prefix check that addHelpInfoModel applies.
	 */
	public void setHelpInfoModelList(List<IHelpInfoModel> helpInfoModelList) {
		this.helpInfoModelList = helpInfoModelList;
	}

	public void setDscription(String dscription) {
		this.dscription = dscription;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	@Override
	public String getContentUrl() {
		return contentUrl;
	}

	@Override
	public String getDscription() {
		return dscription;
	}

	@Override
	public List<IHelpInfoModel> getHelpInfoModelList() {
		return helpInfoModelList;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public Integer getLevel() {
		return level;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getPluginId() {
		return pluginId;
	}

	@Override
	public Integer getSeq() {
		return seq;
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public int compareTo(IHelpInfoModel o) {
		// Only the ids are compared; name, seq and level play no part in ordering.
		return CompareStringNumber.compareStrNum(this.id, o.getId());
	}
	
	@Override
	public String toString(){
		StringBuffer tab = new StringBuffer("");
		// The indent is one tab per level, so a level-2 node prefixes each of its lines with two
		// tabs.
		for(int i = 0; i < level; i++){
			tab.append("\t");
		}
		StringBuffer sb = new StringBuffer();
		sb.append(tab.toString() + "id:" + id + "\n");
		sb.append(tab.toString() + "pluginId:" + pluginId + "\n");
		sb.append(tab.toString() + "level:" + level + "\n");
		sb.append(tab.toString() + "name:" + name + "\n");
		sb.append(tab.toString() + "seq:" + seq + "\n");
		sb.append(tab.toString() + "version:" + version + "\n");
		List<IHelpInfoModel> child = this.helpInfoModelList;
		for(IHelpInfoModel info : child){
			// Each child renders itself with its own indent, so its block sits nested between this
			// node's header fields and its trailing fields.
			sb.append(info.toString());
		}
		// The id is printed again after the children, closing this node's block before its
		// description and content URL.
		sb.append(tab.toString() + "id:" + id + "\n");
		sb.append(tab.toString() + "dscription:" + dscription + "\n");
		sb.append(tab.toString() + "contentUrl:" + contentUrl + "\n");
		sb.append("\n");
		return sb.toString();
	}
}
