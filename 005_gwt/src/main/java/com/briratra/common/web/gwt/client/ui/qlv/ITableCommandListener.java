/*
 * Callback told when a table command finishes, with its result.
 */
package com.briratra.common.web.gwt.client.ui.qlv;

public interface ITableCommandListener {
	public void commandFinished(QLVContext qlvContext,ITableCommand command,String resultId,ICommandResult result);
}
