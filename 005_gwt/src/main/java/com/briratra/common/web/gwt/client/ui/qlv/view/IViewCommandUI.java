package com.briratra.common.web.gwt.client.ui.qlv.view;

import com.briratra.common.web.gwt.client.ui.qlv.QLVContext;

/**
 * Client-side executor for a view command, kept separate from the serializable command definition.
 */
public interface IViewCommandUI {
	/**
	 * 命令执行函数
	 * 
	 * @param tableCommand 执行的命令定义
	 * @param requestId 命令的执行标识
	 * @param listener 命令执行监听接口
	 */
	public void execute(QLVContext context,  IViewCommand tableCommand, String requestId, IViewCommandListener listener);
}
