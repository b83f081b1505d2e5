package com.briratra.idtv.common.web.help.model;

import java.util.List;

/**
 * 帮助信息模块定义。<br>
 */
public interface IHelpInfoModel extends Comparable<IHelpInfoModel> {
	/**
	 * 获取应用程序的名称。<br>
	 */
	public String getAppName();
	
	/**
	 * 获取帮助信息的id，返回获取模块的标识符。<br>
	 */
	public String getId();
	
	/**
	 * 获取帮助模块的插件的名称。<br>
	 * @return 插件的名称。<br>
	 */
	public String getPluginId();
	
	/**
	 * 获得该模块的名称。<br>
	 * @return 模块的名称。<br>
	 */
	public String getName();
	
	/**
	 * 获得该模块的版本号。<br>
	 * @return 该模块的版本号。<br>
	 */
	public String getVersion();
	
	/**
	 * 获得占有的子帮助模块列表。<br>
	 * @return 子帮助模块列表。<br>
	 */
	public List<IHelpInfoModel> getHelpInfoModelList();
	
	/**
	 * 获取该帮助模块的链接。<br>
	 * @return 指向内容的链接。<br>
	 */
	public String getContentUrl();
	
	/**
	 * 获取该模块的排列顺序。<br>
	 */
	public Integer getSeq();
	
	/**
	 * 获取该模块的说明。<br>
	 */
	public String getDscription();
	
	/**
	 * 获取该模块的级别。<br>
	 */
	public Integer getLevel();
}
