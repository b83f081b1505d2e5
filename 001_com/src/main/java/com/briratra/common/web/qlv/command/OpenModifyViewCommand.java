/*
 * Loads one selected record through an IQLVCommandService and forwards it to QLV_COMMON_VIEW with
 * OPER set to modifyView; processCommandResult is the hook subclasses override to change the
 * forwarded result.
 */
package com.briratra.common.web.qlv.command;

import com.briratra.common.web.qlv.ICommandResult;
import com.briratra.common.web.qlv.IQLVCommandService;
import com.briratra.common.web.qlv.QLVException;
import com.briratra.common.web.qlv.view.impl.ViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 对选中数据使用ViewModel的模式进行修改的命令
 * 注意，要求被修改的对象为数据库中的JavaBean
 */
public class OpenModifyViewCommand extends AbstractTableCommand
{
    private ViewModel viewModel;
    private IQLVCommandService commandService;

    public OpenModifyViewCommand(ViewModel viewModel,IQLVCommandService commandService)
    {
        this.setCommandId("modifyView");
        this.setCommandName("修改");
        this.viewModel = viewModel;
        this.commandService = commandService;
    }

    public ICommandResult execute(String[] ids) throws QLVException
    {
        Map<String,Object> args = new HashMap<String,Object>();
        // Exactly one id is accepted; a null array, no ids or several ids give a failed result.
        if (ids == null || ids.length != 1)
            return new OkErrorCommandResult(false, "非法的请求");
        // The model from the service is set on the shared viewModel as returned, with no null
        // check.
        Object dataBean = commandService.getModel(ids[0]);
        args.put("OPER","modifyView");
        viewModel.setDataBean(dataBean);
        return processCommandResult(new ForwardCommandResult("QLV_COMMON_VIEW", viewModel, args));
    }    

    protected ForwardCommandResult processCommandResult(ForwardCommandResult result)
    {
        return result;
    }

    public ViewModel getViewModel()
    {
        return viewModel;
    }

    public void setViewModel(ViewModel viewModel)
    {
        this.viewModel = viewModel;
    }
}
