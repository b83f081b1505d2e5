/*
 * When a result carrying a model reaches the client, sets that model as the context's current one
 * first and only then re-initialises the current panel.
 */
package com.briratra.common.web.gwt.client.ui.qlv.command;

import com.briratra.common.web.gwt.client.ui.qlv.ICommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.QLVContext;

public class QLVCommandResultUI extends AbstractCommandResultUI {

	public QLVCommandResultUI(ICommandResult commandResult) {
		super(commandResult);
	}

	@Override
	public void processClient(QLVContext context,
			ICommandResult commandResult) {
		// Works on the argument, not the field passed to the constructor.
		QLVCommandResult qlvCommandResult = (QLVCommandResult) commandResult;
		// 设置当前QLVModel
		context.setCurrentQLVModel(qlvCommandResult.getQlvModel());
		// 重绘界面
		context.getCurrentQLVPanel().init();
	}

}
