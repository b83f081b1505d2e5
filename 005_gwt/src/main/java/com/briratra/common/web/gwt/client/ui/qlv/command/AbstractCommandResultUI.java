/*
 * Base for command-result views that keeps the result given to the constructor in a protected
 * field for subclasses.
 */
package com.briratra.common.web.gwt.client.ui.qlv.command;

import com.briratra.common.web.gwt.client.ui.qlv.ICommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.ICommandResultUI;

public abstract class AbstractCommandResultUI implements ICommandResultUI {

	protected ICommandResult commandResult;

	public AbstractCommandResultUI(ICommandResult commandResult) {
		this.commandResult = commandResult;
	}
}
