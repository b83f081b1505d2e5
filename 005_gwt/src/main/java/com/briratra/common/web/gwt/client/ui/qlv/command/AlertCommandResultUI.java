/*
 * Shows a result's alert text in a browser alert dialog when the client processes it.
 */
package com.briratra.common.web.gwt.client.ui.qlv.command;

import com.google.gwt.user.client.Window;
import com.briratra.common.web.gwt.client.ui.qlv.ICommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.QLVContext;

public class AlertCommandResultUI extends AbstractCommandResultUI {

	public AlertCommandResultUI(ICommandResult commandResult) {
		super(commandResult);
	}

	@Override
	public void processClient(QLVContext context, ICommandResult commandResult) {
		// Casts the passed-in result, not the stored field; anything but an AlertCommandResult
		// throws ClassCastException.
		Window.alert(((AlertCommandResult)commandResult).getAlertText());
	}

}
