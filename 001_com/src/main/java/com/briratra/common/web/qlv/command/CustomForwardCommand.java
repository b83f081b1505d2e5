/*
 * Toolbar command that forwards to a configurable target name, passing its argument map and a null
 * model. The selected row ids never reach the forward, so the target sees only the fixed
 * arguments. Name and arguments can be replaced later through the setters, and the next execute
 * uses the new values.
 */
package com.briratra.common.web.qlv.command;

import com.briratra.common.web.qlv.ICommandResult;
import com.briratra.common.web.qlv.QLVException;

import java.util.Map;

public class CustomForwardCommand extends AbstractTableCommand {
    private String forwardName;

    private Map<String, Object> args;

    /**
     * Requires exactly one selected row and hides the command from rows; toolbar visibility keeps
     * the inherited true.
     */
    public CustomForwardCommand(String commandId, String commandName,
            String forwardName, Map<String, Object> args) {
        setCommandId(commandId);
        setCommandName(commandName);
        setVisibleInTableRow(false);
        setMinSelectedRows(1);
        setMaxSelectedRows(1);
        this.forwardName = forwardName;
        this.args = args;
    }

    /**
     * Same as the other constructor, but the caller gives the allowed selection range.
     */
    public CustomForwardCommand(String commandId, String commandName,
            int minSelectedRows, int maxSelectedRows, String forwardName,
            Map<String, Object> args) {
        setCommandId(commandId);
        setCommandName(commandName);
        setVisibleInTableRow(false);
        setMinSelectedRows(minSelectedRows);
        setMaxSelectedRows(maxSelectedRows);
        this.forwardName = forwardName;
        this.args = args;
    }

    /**
     * Built fresh on each call from the current forwardName and args fields.
     */
    public ICommandResult execute(String[] ids) throws QLVException {
        return new ForwardCommandResult(forwardName, null, args);
    }

    public String getForwardName() {
        return forwardName;
    }

    public void setForwardName(String forwardName) {
        this.forwardName = forwardName;
    }

    public Map<String, Object> getArgs() {
        return args;
    }

    public void setArgs(Map<String, Object> args) {
        this.args = args;
    }
}
