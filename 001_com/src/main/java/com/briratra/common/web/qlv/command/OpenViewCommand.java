/*
 * Opens the same view as the modify command for one selected record, but with command id view and
 * OPER set to view.
 */
package com.briratra.common.web.qlv.command;

import com.briratra.common.web.qlv.IQLVCommandService;
import com.briratra.common.web.qlv.view.impl.ViewModel;

/**
 * 对选中数据使用ViewModel的模式进行查看的命令
 * 注意，要求被查看的对象为数据库中的JavaBean
 */
public class OpenViewCommand extends OpenModifyViewCommand
{
    public OpenViewCommand(ViewModel viewModel,IQLVCommandService commandService)
    {
        super(viewModel,commandService);
        this.setCommandId("view");
        this.setCommandName("查看");
    }

    protected ForwardCommandResult processCommandResult(ForwardCommandResult result)
    {
        // Replaces the modifyView value stored by the parent's execute.
        result.getArgs().put("OPER","view");
        return result;
    }

}
