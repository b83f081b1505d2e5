/*
 * Extension point with four hooks over function-point trees and tables; they take no arguments and
 * return nothing, so implementations work through their own state.
 */
package com.briratra.common.web.extentpoint;

import com.briratra.common.web.plugins.extentpoint.IExtentPoint;

public interface IWebFrameFuncTreeExtentPoint extends IExtentPoint {
	
	/**
	 * 处理服务业务数据树
	 */
	public void processServiceFuncTree();
	
	/**
	 * 处理顶级功能点树(即: 根功能点)
	 */
	public void processMainFuncTree();
	
	/**
	 * 处理顶级功能点表(即: 根功能点的下一级)
	 */
	public void processMainFuncTable();
	
	/**
	 * 处理二级功能点
	 */
	public void processChildFuncTable();
}
