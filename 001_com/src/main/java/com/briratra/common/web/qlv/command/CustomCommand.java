/*
 * Command that stores an id, a name and an argument map. Its execute always returns a failed
 * OkErrorCommandResult with the message "command not implemented!", and the map is only stored and
 * exposed here, never read.
 */
package com.briratra.common.web.qlv.command;

import com.briratra.common.web.qlv.ICommandResult;
import com.briratra.common.web.qlv.QLVException;

import java.util.Map;

public class CustomCommand extends AbstractTableCommand {

    private Map<String, Object> args;

    /**
     * Requires exactly one selected row and hides the command from rows; toolbar visibility keeps
     * the inherited true.
     */
    public CustomCommand(String commandId, String commandName,
            Map<String, Object> args) {
        setCommandId(commandId);
        setCommandName(commandName);
        setVisibleInTableRow(false);
        setMinSelectedRows(1);
        setMaxSelectedRows(1);
        this.args = args;
    }

    /**
     * Same as the other constructor, but the caller gives the allowed selection range.
     */
    public CustomCommand(String commandId, String commandName,
            int minSelectedRows, int maxSelectedRows, Map<String, Object> args) {
        setCommandId(commandId);
        setCommandName(commandName);
        setVisibleInTableRow(false);
        setMinSelectedRows(minSelectedRows);
        setMaxSelectedRows(maxSelectedRows);
        this.args = args;
    }

    public ICommandResult execute(String[] ids) throws QLVException {
        return new OkErrorCommandResult(false, "command not implemented!");
    }

    public Map<String, Object> getArgs() {
        return args;
    }

    public void setArgs(Map<String, Object> args) {
        this.args = args;
    }
}
