package com.briratra.common.web.gwt.client.ui.qlv;

/**
 * Runs the command; follow-up handling goes to the listener.
 */
public interface ITableCommandUI {

	/**
	 * tableCommand事件的处理，在事件响应后的后续操作由ITableCommandListener来处理
	 * @param qlvContext
	 * @param tableCommand
	 * @param resultId
	 * @param listener
	 */
	public abstract void execute(QLVContext qlvContext,ITableCommand tableCommand, String resultId, ITableCommandListener listener);


}
