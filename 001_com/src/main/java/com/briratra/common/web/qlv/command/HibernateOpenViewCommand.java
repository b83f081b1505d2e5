/*
 * Reuses the Hibernate modify command's lookup and forward, but relabels the command as view and
 * switches the forwarded OPER argument to view.
 */
package com.briratra.common.web.qlv.command;

import com.briratra.common.web.qlv.view.impl.ViewModel;

/**
 * 使用Hibernate的查看命令
 *
 */
public class HibernateOpenViewCommand extends HibernateOpenModifyViewCommand
{
    public HibernateOpenViewCommand(ViewModel viewModel,Object daoImpl)
    {
        // The parent already sets toolbar visibility, so this constructor only renames the
        // command.
        super(viewModel,daoImpl,false);
        this.setCommandId("view");
        this.setCommandName("查看");
    }

    /**
     * @param viewModel
     * @param daoImpl 如果表格Row数据的ID对应的类型为Long类型的时候会进行Long类型转换，
     *                否则为String类型 
     */
    public HibernateOpenViewCommand(ViewModel viewModel,Object daoImpl,boolean stringId)
    {
        super(viewModel,daoImpl,stringId);
        this.setCommandId("view");
        this.setCommandName("查看");
        this.setVisibleInTableRow(false);
        this.setVisibleInToolBar(true);
    }


    /* (non-Javadoc)
     * @see com.briratra.common.web.qlv.command.HibernateOpenModifyViewCommand#processCommandResult(com.briratra.common.web.qlv.command.ForwardCommandResult)
     */
    protected ForwardCommandResult processCommandResult(ForwardCommandResult result)
    {
        // put replaces the modifyView value the parent stored, since both use the key OPER.
        result.getArgs().put("OPER","view");
        return result;
    }
}
