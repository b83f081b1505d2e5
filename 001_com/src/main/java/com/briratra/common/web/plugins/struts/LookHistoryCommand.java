/*
 * A toolbar-only table command that opens a plugin's history: it stores the first selected id in
 * the session as pluginIfId and forwards to the look.history view.
 */
package com.briratra.common.web.plugins.struts;

import com.briratra.common.web.qlv.ICommandResult;
import com.briratra.common.web.qlv.QLVException;
import com.briratra.common.web.qlv.command.AbstractTableCommand;
import com.briratra.common.web.qlv.command.ForwardCommandResult;

import javax.servlet.http.HttpServletRequest;

public class LookHistoryCommand extends AbstractTableCommand {

	public LookHistoryCommand(){
		setCommandId("openQuery");
		setCommandName("查看历史");
		setVisibleInTableRow(false);
		setVisibleInToolBar(true);
	}
	@Override
	public ICommandResult execute(String[] ids) throws QLVException {
		HttpServletRequest request = getCommandContext().getHttpRequest();
		// Only the first selected id is used, so at least one row must be selected.
		request.getSession().setAttribute("pluginIfId", ids[0]);
		return new ForwardCommandResult("look.history",null);
	}
	

}
