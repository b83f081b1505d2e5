/*
 * Runs a server-side table command by handing the command, request id and listener unchanged to
 * the data table panel of the context's current QLV panel.
 */
package com.briratra.common.web.gwt.client.ui.qlv.command;

import com.briratra.common.web.gwt.client.ui.qlv.ITableCommand;
import com.briratra.common.web.gwt.client.ui.qlv.ITableCommandListener;
import com.briratra.common.web.gwt.client.ui.qlv.QLVContext;
import com.briratra.common.web.gwt.client.ui.qlv.QLVPanel;

public class ServerTableCommandUI extends AbstractTableCommandUI {


	public void execute(QLVContext context, ITableCommand tableCommand, String requestId, ITableCommandListener listener) {
		QLVPanel qlvPanel = context.getCurrentQLVPanel();
		qlvPanel.getDataTablePanel().executeCommand(context, tableCommand, requestId, listener);
	}
}
