package com.briratra.idtv.common.web.datatransfer.itransfer;

import java.util.List;

/**
 * 文件转换信息接口<br>
 * <br>
 * 继承自该类的类封装了存放目前文件数据转换信息，主要存放数据类得出的数据表信息和数据文件夹信息<br>
 *
 */
public interface ITransferInfo {
	/**
	 * 获得该类在tomcat中对应的插件ID
	 * @return
	 */
	public String getPluginId();
	
	/**
	 * 获得该类在tomcat中对应的插件的名称
	 * @return
	 */
	public String getPluginName();
	/**
	 * 获得该类在tomcat中对应的插件的版本号，用于迁移旧版本时的版本审查
	 * @return
	 */
	public String getVersion();						// 该实现类对应的版本号，用于异版本的迁移
	/**
	 * 获得该类所在模块下所有的文本数据
	 * @return
	 */
	public List<ITransferTableModel> getTransferTableModel();// 所需存放到XML文件中的表信息
	
	/**
	 * 获得该类所在模块下所有的文件数据
	 * @return
	 */
	public List<String> getTransferFolders();			// 所需存放到XML中的文件夹信息

	/**
	 * 获得HTML内容
	 * @return
	 */
	public String getHTMLContents();
}
