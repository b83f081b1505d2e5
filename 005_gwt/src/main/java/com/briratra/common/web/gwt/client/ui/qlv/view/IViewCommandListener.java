package com.briratra.common.web.gwt.client.ui.qlv.view;

import com.briratra.common.web.gwt.client.ui.qlv.ICommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.QLVContext;

/**
 * Callback that receives the outcome of a view command once its execution finishes.
 */
public interface IViewCommandListener {
	/**
	 * 命令执行之后，调用此函数
	 * 
	 * @param tableCommand 执行的命令定义
	 * @param requestId 命令的执行标识
	 * @param commandResult 命令执行结果
	 */
	public void commandFinished(QLVContext context, IViewCommand tableCommand, String requestId,
			ICommandResult commandResult);
}
