/*
 * Extension point of hooks around a query: after it is opened and after it is initialised, and
 * before and after table-level and row-level commands. Every hook receives the action definition.
 * The two post-command hooks also receive the command's result and must return an ICommandResult,
 * so an implementation can pass the given result through or return a different one.
 */
package com.briratra.common.web.extentpoint;

import com.briratra.common.web.plugins.extentpoint.IExtentPoint;
import com.briratra.common.web.qlv.IActionDefine;
import com.briratra.common.web.qlv.ICommandResult;
import com.briratra.common.web.qlv.ITableCommand;
import com.briratra.common.web.qlv.view.IViewCommand;

public interface IWebFrameQLVExtentPoint extends IExtentPoint {
	/**
	 * 在query被打开之后呼叫
	 * @param action
	 */
	public abstract void postOpenQuery(IActionDefine action);

	/**
	 * 在query被初始化时调用
	 * @param action
	 */
	public abstract void postInit(IActionDefine action);

	
	/** 表的各种操作前被呼叫 */
	public abstract void preExecuteTableCommand(IActionDefine actionDefine, ITableCommand action);

	/** 表的各种操作后被呼叫 */
	public abstract ICommandResult postExecuteTableCommand(IActionDefine actionDefine,
			ITableCommand cmd, ICommandResult cmdRet);

	/** 行的各种操作前被呼叫 */
	public abstract void preExecuteViewCommand(IActionDefine actionDefine, IViewCommand operation);

	/** 行的各种操作后被呼叫 */
	public abstract ICommandResult postExecuteViewCommand(IActionDefine actionDefine,
			IViewCommand operation, ICommandResult cmdRet);

}
