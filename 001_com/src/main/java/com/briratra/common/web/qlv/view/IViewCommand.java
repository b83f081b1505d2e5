/*
 * Describes one command shown on a view: its id, name, alias, a script to run before submit, and
 * whether it navigates back. A command is given a context, executes against a form bean to produce
 * an ICommandResult, and can be turned into its GWT client counterpart.
 */
package com.briratra.common.web.qlv.view;

import com.briratra.common.web.qlv.ICommandContext;
import com.briratra.common.web.qlv.ICommandResult;
import com.briratra.common.web.qlv.QLVException;

public interface IViewCommand {
	public String getCommandId();
	public String getCommandName();
	public String getCommandAlias();
	public String getBeforeSubmitJS();
	public boolean isBackCommand();
	
	public void setCommandContext(ICommandContext commandContext);
	/**
	 * Takes the form bean as a plain Object and may fail with QLVException.
	 */
	public ICommandResult execute(Object formBean) throws QLVException;
	public IActionFormConverter getFormConverter();
	/**
	 * 附加参数
	 */
	public String getAppendArgs();
	
	public com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommand adaptToGwt();
}
