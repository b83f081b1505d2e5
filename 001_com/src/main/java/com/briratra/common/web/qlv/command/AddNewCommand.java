/*
 * Toolbar command with id "addView" that opens the common view page to create a model. execute
 * ignores the selected ids and forwards to "QLV_COMMON_VIEW" with the stored ViewModel and one
 * argument, OPER, set to "addView".
 */
package com.briratra.common.web.qlv.command;

import com.briratra.common.web.qlv.ICommandResult;
import com.briratra.common.web.qlv.QLVException;
import com.briratra.common.web.qlv.view.impl.ViewModel;

import java.util.HashMap;
import java.util.Map;

public class AddNewCommand extends AbstractTableCommand {
    private ViewModel viewModel;

    public AddNewCommand(ViewModel viewModel, String commandName) {
        setCommandId("addView");
        setCommandName(commandName);

        this.viewModel = viewModel;

        // A range of 0 to 10000 lets the command run with no selection or with nearly any number
        // of rows selected.
        setMinSelectedRows(0);
        setMaxSelectedRows(10000);
        setVisibleInTableRow(false);
        setVisibleInToolBar(true);
    }

    /**
     * Uses the default display name "增加".
     */
    public AddNewCommand(ViewModel viewModel) {
        this(viewModel, "增加");
    }

    public ICommandResult execute(String[] ids) throws QLVException {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("OPER", "addView");
        return new ForwardCommandResult("QLV_COMMON_VIEW",
                viewModel, args);
    }

    public ViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
