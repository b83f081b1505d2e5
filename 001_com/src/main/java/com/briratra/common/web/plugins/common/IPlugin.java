/*
 * Contract a plugin implements to extend the function tree, supply query definitions, database
 * init info and data transfer import and export extension points, and resolve an app id by name.
 * The two getExtendTreeProcess variants let an implementation use or ignore the request context.
 * AbstractPlugin supplies null and no-op defaults.
 */
package com.briratra.common.web.plugins.common;

import com.briratra.idtv.common.web.datatransfer.itransfer.IDataTransferModelExtentPoint;
import com.briratra.idtv.common.web.init.database.custom.AbstractPluginInitInfo;

import java.util.Map;

public interface IPlugin {
	/**
	 * 获取树扩展处理接口，带有上下文环境
	 * @param theExtendTreeProcessContext 树扩展处理上下文
	 */
	public IExtendTreeProcess getExtendTreeProcess(IExtendTreeProcessContext theExtendTreeProcessContext);
	
	/**
	 * 获取树扩展处理接口
	 */
	public IExtendTreeProcess getExtendTreeProcess();
	
	/**
	 * 获取查询定义
	 */
	public Map<String, String> getQueryDefines();
	
	/**
	 * 树加载前触发
	 */
	public void preLoadFuncTree();
	
	/**
	 * 树加载后触发
	 */
	public void postLoadFuncTree();
	
	public void postSyncLocalPlugins();
		
	/**
	 * 获取数据库初始化信息
	 */
	public AbstractPluginInitInfo getPluginInitInfo();
	
	/**
	 * 获取导出扩展点
	 */
	public IDataTransferModelExtentPoint getDataTransferModelExportExtentPoint();
	
	/**
	 * 获取导入扩展点
	 */
	public IDataTransferModelExtentPoint getDataTransferModelImportExtentPoint();

	/**
	 * 查询Appid，若没有则返回空。<br>
	 */
	public String getQlvAppId(String appname);

}
