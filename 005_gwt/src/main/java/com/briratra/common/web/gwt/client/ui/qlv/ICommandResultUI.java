package com.briratra.common.web.gwt.client.ui.qlv;

/**
 * The client-side handler for one kind of ICommandResult, as chosen by IQlvUIFactory.
 */
public interface ICommandResultUI {

	/**
	 * Command执行完在客户端的处理。
	 * 
	 * @param qlvContext
	 * @param result
	 */
	public void processClient(QLVContext qlvContext,ICommandResult result);
}
