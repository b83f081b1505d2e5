package com.briratra.common.web.gwt.client.ui.qlv.view.impl;

import com.briratra.common.web.gwt.client.ui.qlv.QLVContext;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommand;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommandListener;

public class GoBackCommandUI extends AbstractViewCommandUI {
	public void execute(QLVContext qlvContext, IViewCommand tableCommand,
			String requestId, IViewCommandListener listener) {
		// Going back switches the current model's operation to "query" and opens the list again
		// through the view's form, whose listener shows the reply. The listener is never called.
		qlvContext.getCurrentQLVModel().setCurrentOper("query");
		qlvContext.getCurrentQLVPanel().getViewPanel().getFormPanel().getForm()
				.submit(qlvContext.getCurrentQLVModel().getActionUrl() + "?methodToCall=openQuery&isFromGwt=true");
	}
}
