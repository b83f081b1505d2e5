/*
 * Command with id "delete" that passes the selected ids to an IQLVCommandService and reports the
 * outcome as an OkErrorCommandResult.
 */
package com.briratra.common.web.qlv.command;

import com.briratra.common.web.qlv.ICommandResult;
import com.briratra.common.web.qlv.IQLVCommandService;
import com.briratra.common.web.qlv.QLVException;

public class DeleteRowsCommand extends AbstractTableCommand {
    private IQLVCommandService commandService;

    /**
     * Keeps the inherited defaults: exactly one selected row, shown in the toolbar and in each
     * row.
     */
    public DeleteRowsCommand(IQLVCommandService commandService) {
        setCommandId("delete");
        setCommandName("删除");
        this.commandService = commandService;
    }

    public ICommandResult execute(String[] ids) throws QLVException {
        try {
            commandService.deleteRows(ids);
        } catch (QLVException e) {
            return new OkErrorCommandResult(false, e.getMessage());
        }

        return new OkErrorCommandResult(true, "");
    }
}
