/*
 * Base for view commands that keeps an id, name, alias, back flag and extra arguments behind
 * getters and setters. getCommandAlias falls back to the id, and encode and decode carry all five
 * values in one fixed order, so a command built on one side can be rebuilt on the other.
 */
package com.briratra.common.web.gwt.client.ui.qlv.view.impl;

import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommand;

public abstract class AbstractViewCommand implements IViewCommand {
	/**
	 * 查询命令标识
	 */
	protected String commandId;

	/**
	 * 查询命令名称
	 */
	protected String commandName;

	/**
	 * 查询命令别名
	 */
	protected String commandAlias;

	/**
	 * 该命令是否是返回命令
	 */
	protected boolean isBackCommand = false;

	/**
	 * 附加参数
	 */
	protected String appendArgs;

	public String getAppendArgs() {
		return appendArgs;
	}

	public void setAppendArgs(String appendArgs) {
		this.appendArgs = appendArgs;
	}

	public String getCommandAlias() {
		// An unset alias falls back to the id; e.g. id "GoBack" with no alias gives "GoBack".
		return (commandAlias == null ? commandId : commandAlias);
	}

	public void setCommandAlias(String commandAlias) {
		this.commandAlias = commandAlias;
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

	public boolean isBackCommand() {
		return isBackCommand;
	}

	public void setBackCommand(boolean isBackCommand) {
		this.isBackCommand = isBackCommand;
	}

	/**
	 * Reads the five values in the order encode writes them: extra arguments, alias, id, name,
	 * back flag.
	 */
	public void decode(DataPointer dataPointer) {
		appendArgs = DataParser.decodeString(dataPointer);
		commandAlias = DataParser.decodeString(dataPointer);
		commandId = DataParser.decodeString(dataPointer);
		commandName = DataParser.decodeString(dataPointer);
		isBackCommand = DataParser.decodeBoolean(dataPointer);
	}

	public void encode(StringBuffer result) {
		result.append(DataParser.encodeAsString(appendArgs));
		// Writes the alias field itself, not getCommandAlias, so an unset alias is not replaced by
		// the id in the encoded form.
		result.append(DataParser.encodeAsString(commandAlias));
		result.append(DataParser.encodeAsString(commandId));
		result.append(DataParser.encodeAsString(commandName));
		result.append(DataParser.encodeAsString(isBackCommand));
	}
}
