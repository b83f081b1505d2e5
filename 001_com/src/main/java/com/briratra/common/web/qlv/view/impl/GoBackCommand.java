/*
 * A back-navigation command with id GoBack, flagged as a back command; executing it does nothing
 * and returns null, and it converts to the GWT GoBackCommand.
 */
package com.briratra.common.web.qlv.view.impl;

import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommand;
import com.briratra.common.web.qlv.ICommandResult;
import com.briratra.common.web.qlv.QLVException;

public class GoBackCommand extends AbstractViewCommand {
	public GoBackCommand(){
		setCommandId("GoBack");
		setCommandName("返回");
		this.setBackCommand(true);
	}
	@Override
	public ICommandResult execute(Object formBean) throws QLVException {
		return null;
	}
	public IViewCommand adaptToGwt() {
		return new com.briratra.common.web.gwt.client.ui.qlv.view.impl.GoBackCommand();
	}


}
