/*
 * Runs a server-side view command by handing it, with the request id and listener unchanged, to
 * the view panel of the context's current panel; it does no work itself.
 */
package com.briratra.common.web.gwt.client.ui.qlv.view.impl;

import com.briratra.common.web.gwt.client.ui.qlv.QLVContext;
import com.briratra.common.web.gwt.client.ui.qlv.QLVPanel;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommand;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommandListener;

public class ServerViewCommandUI extends AbstractViewCommandUI {
	public void execute(QLVContext qlvContext, IViewCommand tableCommand, String requestId,
			IViewCommandListener listener) {
		QLVPanel qlvPanel = qlvContext.getCurrentQLVPanel();
		qlvPanel.getViewPanel().executeCommand(qlvContext, tableCommand, requestId, listener);
	}
}
