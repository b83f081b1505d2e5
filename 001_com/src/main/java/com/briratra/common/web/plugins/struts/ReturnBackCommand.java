/*
 * Toolbar-only table command with id "return" that forwards to "return.back" without a model,
 * allowing zero to 100 selected rows.
 */
package com.briratra.common.web.plugins.struts;

import com.briratra.common.web.qlv.ICommandResult;
import com.briratra.common.web.qlv.QLVException;
import com.briratra.common.web.qlv.command.AbstractTableCommand;
import com.briratra.common.web.qlv.command.ForwardCommandResult;

public class ReturnBackCommand extends AbstractTableCommand{
	public ReturnBackCommand(){
		setCommandId("return");
		setCommandName("返回");
		setMinSelectedRows(0);
		setMaxSelectedRows(100);
		setVisibleInTableRow(false);
		setVisibleInToolBar(true);
	}

	@Override
	public ICommandResult execute(String[] ids) throws QLVException {
		// The selected ids are ignored; the forward is the same whatever is chosen.
		return new ForwardCommandResult("return.back",null);
	}

}
