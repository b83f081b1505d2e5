package com.briratra.common.web.gwt.client.ui.qlv.view.impl;

import com.briratra.common.web.gwt.client.ui.qlv.QLVContext;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommand;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommandListener;

public class GoBackCommandUI extends AbstractViewCommandUI {
	public void execute(QLVContext qlvContext, IViewCommand tableCommand,
			String requestId, IViewCommandListener listener) {
		// Going back just switches the current model's operation to "query". The listener is never
		// called.
		qlvContext.getCurrentQLVModel().setCurrentOper("query");
	}
}
