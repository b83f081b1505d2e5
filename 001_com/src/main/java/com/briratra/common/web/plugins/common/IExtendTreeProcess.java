/*
 * Callbacks a plugin supplies to adjust function menu data: the main navigation entry, the
 * function tree, and a node's list of children.
 */
package com.briratra.common.web.plugins.common;

import com.briratra.common.web.plugins.common.model.EFunctionSModel;

import java.util.List;

public interface IExtendTreeProcess {
	/**
	 * 处理主菜单（导航栏）数据
	 */
	public void processMainMenu(EFunctionSModel theFunctionSModel);
	
	/**
	 * 处理功能菜单树形数据
	 */
	public void processFuncTree(EFunctionSModel theFunctionSModel);
	
	/**
	 * 处理节点下的子节点数据
	 */
	public void processChildrenMenu(EFunctionSModel theFunctionSModel, List<EFunctionSModel> theFunctionSModelList);
}
