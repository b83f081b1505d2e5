/*
 * Holds the settings of one table command: its id, alias, button label, extra request arguments,
 * the allowed range of selected rows and where the command is shown. Fields start with defaults
 * until setters or decode change them: one to one selected rows, visible in both places, and empty
 * request arguments. encode and decode move the eight values through DataParser in one fixed
 * order, so a command can be written to a string and read back.
 */
package com.briratra.common.web.gwt.client.ui.qlv.command;

import com.briratra.common.web.gwt.client.ui.qlv.ITableCommand;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

public abstract class AbstractTableCommand implements ITableCommand {

	private String commandId;// 请求Id
	private String commandName; // 显示在按钮上的名称
	private int minSelectedRows = 1;// 最少选择的行数
	private int maxSelectedRows = 1;// 最多选择的行数
	/**
	 * 是否显示在工具栏上
	 */
	private boolean visibleInToolBar = true;
	private boolean visibleInTableRow = true;
	private String customRequestArgs = "";
	private String commandAlias;

	
	/**
	 * Falls back to the command id while no alias is set, so a command built or decoded without
	 * one still returns a usable alias.
	 */
	public String getCommandAlias() {
		return commandAlias == null ? commandId : commandAlias;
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

	public String getCustomRequestArgs() {
		return customRequestArgs;
	}

	public void setCustomRequestArgs(String customRequestArgs) {
		this.customRequestArgs = customRequestArgs;
	}

	public int getMaxSelectedRows() {
		return maxSelectedRows;
	}

	public void setMaxSelectedRows(int maxSelectedRows) {
		this.maxSelectedRows = maxSelectedRows;
	}

	public int getMinSelectedRows() {
		return minSelectedRows;
	}

	public void setMinSelectedRows(int minSelectedRows) {
		this.minSelectedRows = minSelectedRows;
	}

	public boolean isVisibleInTableRow() {
		return visibleInTableRow;
	}

	public void setVisibleInTableRow(boolean visibleInTableRow) {
		this.visibleInTableRow = visibleInTableRow;
	}

	public boolean isVisibleInToolBar() {
		return visibleInToolBar;
	}

	public void setVisibleInToolBar(boolean visibleInToolBar) {
		this.visibleInToolBar = visibleInToolBar;
	}

	/**
	 * Reads the values in exactly the order encode writes them, with max read before min; swapping
	 * any two reads would shift every later value.
	 */
	public void decode(DataPointer dataPointer) {
		commandAlias = DataParser.decodeString(dataPointer);
		commandId = DataParser.decodeString(dataPointer);
		commandName = DataParser.decodeString(dataPointer);
		customRequestArgs = DataParser.decodeString(dataPointer);
		maxSelectedRows = DataParser.decodeInt(dataPointer);
		minSelectedRows = DataParser.decodeInt(dataPointer);
		visibleInTableRow = DataParser.decodeBoolean(dataPointer);
		visibleInToolBar = DataParser.decodeBoolean(dataPointer);
	}

	/**
	 * Writes the alias field itself rather than the getCommandAlias fallback; this order is the
	 * contract decode relies on.
	 */
	public void encode(StringBuffer data) {
		data.append(DataParser.encodeAsString(commandAlias));
		data.append(DataParser.encodeAsString(commandId));
		data.append(DataParser.encodeAsString(commandName));
		data.append(DataParser.encodeAsString(customRequestArgs));
		data.append(DataParser.encodeAsString(maxSelectedRows));
		data.append(DataParser.encodeAsString(minSelectedRows));
		data.append(DataParser.encodeAsString(visibleInTableRow));
		data.append(DataParser.encodeAsString(visibleInToolBar));
	}
}
