/*
 * Base for table commands that keeps every ITableCommand property in fields, leaving only execute
 * to subclasses. By default a command needs exactly one selected row and appears both in the
 * toolbar and in each row; subclasses change this in their constructors through the setters. The
 * alias is the command id, no custom onclick script is given, and adaptToGwt copies the settings
 * into a ServerTableCommand for the GWT client.
 */
package com.briratra.common.web.qlv.command;

import com.briratra.common.web.gwt.client.ui.qlv.command.ServerTableCommand;
import com.briratra.common.web.qlv.ICommandContext;
import com.briratra.common.web.qlv.ITableCommand;

import javax.servlet.http.HttpServletRequest;

public abstract class AbstractTableCommand implements ITableCommand {
    private String commandId;
    private String commandName;
    /**
     * Both bounds default to 1, meaning exactly one row; subclasses widen this, as AddNewCommand
     * does with 0 to 10000.
     */
    private int minSelectedRows = 1;
    private int maxSelectedRows = 1;
    private boolean visibleInToolBar = true;
    private boolean visibleInTableRow = true;

    /**
     * Stays null until setCommandContext is called; this class only stores it and returns it.
     */
    private ICommandContext commandContext;

    /**
     * Starts empty rather than null, so adaptToGwt passes "" when no arguments were set.
     */
    private String customRequestArgs = "";

    public ICommandContext getCommandContext() {
        return commandContext;
    }

    @Override
    public void setCommandContext(ICommandContext commandContext) {
        this.commandContext = commandContext;
    }
    

    /**
     * Returns the id itself; adaptToGwt calls this getter, so a subclass override of it reaches
     * the client.
     */
    public String getCommandAlias() {
             return commandId;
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
     * Null means the client uses no custom onclick script.
     */
    public String getCustomOnClickJS(HttpServletRequest request) {
        return null;
    }

    public String getCustomRequestArgs() {
        return customRequestArgs;
    }

    public void setCustomRequestArgs(String customRequestArgs) {
        this.customRequestArgs = customRequestArgs;
    }


    /**
     * Alias and custom arguments come through their getters, so subclass overrides apply; name,
     * id, row bounds and visibility are read straight from the fields, so overriding their getters
     * does not change what is sent.
     */
    public com.briratra.common.web.gwt.client.ui.qlv.ITableCommand adaptToGwt() {
        ServerTableCommand result = new ServerTableCommand();
        result.setCommandAlias(getCommandAlias());
        result.setCommandName(commandName);
        result.setCommandId(commandId);
        result.setCustomRequestArgs(getCustomRequestArgs());
        result.setMaxSelectedRows(maxSelectedRows);
        result.setMinSelectedRows(minSelectedRows);
        result.setVisibleInTableRow(visibleInTableRow);
        result.setVisibleInToolBar(visibleInToolBar);
        return result;
    }
}
