/*
 * Contract for a command on a table, shown as a toolbar button, a per-row action or both. It
 * declares how many rows must be selected, an optional client-side onclick script and extra
 * request arguments. A context is set before execute runs on the selected row ids, and adaptToGwt
 * produces the GWT client counterpart.
 */
package com.briratra.common.web.qlv;

import javax.servlet.http.HttpServletRequest;

/**
 * 代表一个表格里的命令
 */
public interface ITableCommand {
	public String getCommandId();

    public String getCommandName();

    public String getCommandAlias();

    boolean isVisibleInToolBar();
    boolean isVisibleInTableRow();


    /**
     * Bounds of the allowed selection count, inclusive by their names; a minimum of 0 lets the
     * command run with nothing selected.
     */
    int getMinSelectedRows();
    int getMaxSelectedRows();

    /**
     * 设置命令上下文
     *
     * @see #execute
     */
    void setCommandContext(ICommandContext ctx);

    /**
     * @param rowIds 选中的行ID
     * @return 命令执行的结果
     *
     * @see com.briratra.common.web.qlv.command.ForwardCommandResult
     * @see com.briratra.common.web.qlv.command.OkErrorCommandResult
     */
    ICommandResult execute(String[] rowIds) throws QLVException;


    String getCustomOnClickJS(HttpServletRequest request);

    String getCustomRequestArgs();

    com.briratra.common.web.gwt.client.ui.qlv.ITableCommand adaptToGwt();

}
