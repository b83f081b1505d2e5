/*
 * Holds the state every view command shares: id, display name, back flag, request context, form
 * converter, appended arguments and a before-submit script, all as plain properties set after
 * construction. getOper reads the current operation from the HTTP request in the command context.
 * setCommandContext must therefore be called before any subclass logic that needs the operation.
 */
package com.briratra.common.web.qlv.view.impl;

import com.briratra.common.web.qlv.ICommandContext;
import com.briratra.common.web.qlv.view.IActionFormConverter;
import com.briratra.common.web.qlv.view.IViewCommand;

public abstract class AbstractViewCommand implements IViewCommand {
	private String commandId;
	private String commandName;
	private boolean backCommand;
	/**
	 * Must be set before getOper runs, because getOper dereferences it without a null check.
	 */
	private ICommandContext commandContext;
	private IActionFormConverter formConverter;
	private String appendArgs;
	private String  beforeSubmitJS;

	@Override
	public String getAppendArgs() {
		return appendArgs;
	}

	public void setAppendArgs(String appendArgs) {
		this.appendArgs = appendArgs;
	}


	
	public ICommandContext getCommandContext() {
		return commandContext;
	}

	public void setCommandContext(ICommandContext commandContext) {
		this.commandContext = commandContext;
	}

	/**
	 * By default the alias is the command id; subclasses override this to vary it per operation.
	 */
	public String getCommandAlias() {
		return commandId;
	}

	/**
	 * The view's OPER: a request parameter, or for ajax and GWT a request attribute, as
	 * CommonViewDefine reads it.
	 */
	protected String getOper() {
		String oper = commandContext.getHttpRequest().getParameter("OPER");
		// If OPER is present both as a parameter and as an attribute, the parameter wins; the
		// result is null only when neither is present.
		return oper != null ? oper : (String) commandContext.getHttpRequest().getAttribute("OPER");
	}

	public IActionFormConverter getFormConverter() {
		return formConverter;
	}

	public void setFormConverter(IActionFormConverter formConverter) {
		this.formConverter = formConverter;
	}

	public boolean isBackCommand() {
		return backCommand;
	}

	public void setBackCommand(boolean backCommand) {
		this.backCommand = backCommand;
	}

	public String getCommandId() {
		return commandId;
	}

	public void setCommandId(String commandId) {
		this.commandId = commandId;
	}

	public String getCommandName() {
		return commandName;
	}

	public void setCommandName(String commandName) {
		this.commandName = commandName;
	}

	@Override
	public String getBeforeSubmitJS() {
		return beforeSubmitJS;
	}

	public void setBeforeSubmitJS(String beforeSubmitJS) {
		this.beforeSubmitJS = beforeSubmitJS;
	}
	

}
