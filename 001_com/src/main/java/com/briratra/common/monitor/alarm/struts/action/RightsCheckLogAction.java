/*
 * Lists and deletes entries of the rights-check log. openQuery resolves or creates a query
 * context, reads the time range, login name and IP filters, asks RightsCheckLogBO for the total
 * count and for just the rows of the current page, and turns them into table rows whose function
 * column is resolved to a readable path by getFuncName. It then wraps the list in radio-button,
 * sortable, query and multi-page decorators, caches the query model per context id, and publishes
 * the data model, view model and context id as request attributes. delete removes the one entry
 * whose seq arrives in the ID parameter, the radio-button id that openQuery sets.
 */
package com.briratra.common.monitor.alarm.struts.action;

import com.briratra.common.monitor.alarm.bo.RightsCheckLogBO;
import com.briratra.common.monitor.alarm.model.RightsCheckLogModel;
import com.briratra.common.web.rights.memoryright.Rights;
import com.briratra.common.web.rights.model.FunctionSModel;
import com.briratra.common.web.taglib.table.common.AbstractTableViewModel;
import com.briratra.common.web.taglib.table.common.FormDefine;
import com.briratra.common.web.taglib.table.common.TableDataModel;
import com.briratra.common.web.taglib.table.common.TableViewModel;
import com.briratra.common.web.taglib.table.listTable.CommonListTableViewModel;
import com.briratra.common.web.taglib.table.listTable.ListTableDataModel;
import com.briratra.common.web.taglib.table.listTable.MultiplePagesTableDataModel;
import com.briratra.common.web.taglib.table.listTable.MultiplePagesTableViewModel;
import com.briratra.common.web.taglib.table.listTable.QueryTableDataModel;
import com.briratra.common.web.taglib.table.listTable.RadioButtonTableDataModel;
import com.briratra.common.web.taglib.table.listTable.SortableTableDataModel;
import com.briratra.common.web.taglib.table.listTable.SortableTableViewModel;
import com.briratra.common.web.taglib.table.util.QueryDataFinder;
import com.briratra.common.web.taglib.table.util.QueryModel;
import com.briratra.common.web.taglib.table.util.QueryModelHelper;
import com.briratra.common.web.util.FunctionContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * 权限检查日志的查询与删除Action类。
 */
public class RightsCheckLogAction extends DispatchAction
{
    public static final String UNKNOWN_FUNC = "UNKNOWN-FUNC";

    /**
     * Marks a login entry; openQuery shows such rows as 系统登陆 instead of looking the code up.
     */
    public static final String LOGIN_FUNC   = "LOGIN_FUNC";

    /**
     * Marks a logout entry; openQuery shows such rows as 注销.
     */
    public static final String LOGOUT_FUNC  = "LOGOUT_FUNC";

    public static final String INVALIDLOGIN = "INVALIDLOGIN";

    /**
     * Only its pattern is read: openQuery builds its own SimpleDateFormat from it on each call,
     * because SimpleDateFormat keeps mutable state and is not thread-safe.
     */
    private SimpleDateFormat format = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * An unknown code gives 未知. Otherwise the result starts as the function's own name and the
     * code is shortened one character at a time; each prefix found in the function table puts its
     * name in front, joined with ->.
     */
    private String getFuncName(String funcCode)
    {
        FunctionSModel funcModel = Rights.getFunc_hash(funcCode);

        if (funcModel == null)
        {
            return "未知";
        }
        String result = funcModel.getFunc_name();

        // The walk stops once a prefix whose leafage flag is 0 has been added, or when the code is
        // empty; a code whose own flag is 0 yields just its name. Example: for ABC with a flag
        // other than 0, AB not found, and A found with flag 0, the result is A's name->ABC's name.
        while (funcCode.length() > 0
                && (funcModel == null || !funcModel.getLeafage_flag()
                        .equals("0")))
        {
            funcCode = funcCode.substring(0, funcCode.length() - 1);
            funcModel = Rights.getFunc_hash(funcCode);
            if (funcModel != null)
            {
                result = new StringBuilder(String.valueOf(funcModel.getFunc_name())).append("->")
                        .append(result)
                        .toString();
            }
        }
        return result;
    }

    public ActionForward openQuery(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        Rights.moveTo(request, Rights.getCorrespond_Func_code(request,
        "oamp.monitor.rightsCheckLog.openQuery"));
        if (!Rights.check(request))
        {
            return mapping.findForward("login");
        }

        // A missing or non-numeric contextId parameter falls to -1, which starts a new context and
        // clears the saved query name, so a first visit begins with a fresh query.
        int    contextId = -1;

        try
        {
            contextId = Integer.parseInt(request.getParameter("contextId"));
        }
        catch (Exception e)
        {
            contextId = -1;
        }
        if (contextId == -1)
        {
            contextId = FunctionContext.newContextId();
            QueryModelHelper.clearSavedQueryName(request);
        }

        RightsCheckLogBO bo = new RightsCheckLogBO();
        String           beginTime = QueryDataFinder
                .getCurrentQueryData(request,
                        "beginTime");
        String           endTime = QueryDataFinder
                .getCurrentQueryData(request,
                        "endTime");
        String           loginNo = QueryDataFinder
                .getCurrentQueryData(request,
                        "loginNo");
        String           loginIP = QueryDataFinder
                .getCurrentQueryData(request,
                        "loginIP");

        // This local formatter serves the default times and each row's log time.
        SimpleDateFormat format = new SimpleDateFormat(this.format.toPattern());
        if (beginTime == null)
        {
            // With no begin time, the range starts 24 hours before now: 86400 seconds times 1000
            // ms is 86,400,000, which still fits in an int.
            beginTime = format.format(new Date(System.currentTimeMillis()
                    - (86400 * 1000)));
        }
        if (endTime == null)
        {
            endTime = format.format(new Date());
        }
        // A missing login name or IP is passed to the BO as an empty string, never as null.
        if (loginNo == null)
        {
            loginNo = "";
        }
        if (loginIP == null)
        {
            loginIP = "";
        }
        // A temporary pager with a placeholder row count of 1. It only parses the page request to
        // get the current page and page size for the fetch below.
        MultiplePagesTableDataModel pagesModel =
            new  MultiplePagesTableDataModel(
                new ListTableDataModel(), 1, request, 1, 0);

        // The page number and page size come from the request; for example page 3 with 20 lines
        // per page makes the fetch below ask for rows 41 to 60.
        pagesModel.parseRequest(request);
        // The count uses the same four filters as the page fetch, so the pager built later covers
        // every matching row while only one page is loaded.
        int                logsRowCount = bo.getRightsCheckLogRowCount(
                                             beginTime, endTime, loginNo,
                                             loginIP);
        // Fetches only the current page: its 1-based rows, both bounds inclusive.
        List<RightsCheckLogModel> logsList = bo.getRightsCheckLog(beginTime,
                                                                      endTime,
                                                                      loginNo,
                                                                      loginIP,
                                                                      (pagesModel
                                                                          .getCurrentPage() - 1)
                                                                          * pagesModel.getLinesPerPage() + 1,
                                                                      pagesModel
                                                                          .getCurrentPage()
                                                                          * pagesModel
                                                                              .getLinesPerPage());
        String[]     headers = { "登录名", "IP", "重复次数", "操作时间", "功能名称" };
        List<List<Object>>           datas = new ArrayList<List<Object>>();
        List<String>           ids = new ArrayList<String>();
        List<Object>                rowData;
        RightsCheckLogModel logModel = null;

        if (logsList != null)
        {
            for (int i = 0; i < logsList.size(); i++)
            {
                logModel = logsList.get(i);
                rowData = new ArrayList<Object>();
                rowData.add(logModel.getLoginNo());
                rowData.add(logModel.getLoginIP());
                // The repeat count is boxed so the row holds only objects.
                rowData.add(new Integer(logModel.getRepeatTime()));
                rowData.add(format.format(logModel.getLogTime()));
                // Login and logout entries carry fixed codes rather than function codes, so they
                // get fixed labels; every other code goes through getFuncName.
                if (logModel.getFuncCode().equals(RightsCheckLogAction.LOGIN_FUNC))
                {
                    rowData.add("系统登陆");
                }
                else if (logModel.getFuncCode().equals(
                        RightsCheckLogAction.LOGOUT_FUNC))
                {
                    rowData.add("注销");
                }
                else
                {
                    rowData.add(this.getFuncName(logModel.getFuncCode()));
                }
                datas.add(rowData);
                // ids keeps each log's seq in row order; it supplies the radio-button values
                // below, and through the ID parameter the key that delete uses.
                ids.add("" + logModel.getSeq());
            }
        }

        ListTableDataModel listModel = new ListTableDataModel();

        listModel.setTableData(headers, datas);

        TableDataModel logListModel = listModel;

        // The decorators are applied in a fixed order, radio button, sortable, query and then
        // paging, each one wrapping the model before it.
        logListModel = new RadioButtonTableDataModel(logListModel);
        ((RadioButtonTableDataModel)logListModel).setRadioButtonId("ID");
        ((RadioButtonTableDataModel)logListModel).addForm(
            new FormDefine("queryResultForm", "temp", 0, 0, Integer.MAX_VALUE,
                           Integer.MAX_VALUE));
        // Index 0 gets an empty value and row i gets the seq at ids[i-1], so the values sit one
        // place behind the row index.
        for (int i = 0; i < logListModel.getRowCount(); i++)
        {
            if (i == 0)
            {
                ((RadioButtonTableDataModel)logListModel).setValue(i, "");
            }
            else
            {
                ((RadioButtonTableDataModel)logListModel).setValue(i, ids.get(i-1).toString());
            }
        }

        logListModel = new SortableTableDataModel(request, logListModel);
        SortableTableDataModel sortableModel = (SortableTableDataModel)logListModel;

        // Sorting reorders only the rows held in this model, which are the current page's rows.
        sortableModel.sort();
        sortableModel
            .setSortPageLink(new StringBuilder("rightsCheckLog.do?methodToCall=openQuery")
                        .append("&contextId=").append(contextId)
                        .toString());
        // The query model is stored per context id, so it is built from the table once and reused
        // while the paging and sort links carry the same contextId.
        QueryModel queryModel = (QueryModel) FunctionContext.getAttribute(contextId+"",
                                                                           request,
                                                                           "queryModel");
        if (queryModel == null)
        {
            queryModel = QueryModelHelper.getDefaultQueryModel(logListModel);
            queryModel.getFields().remove(0); // 去掉第一列（其实是RADIOBUTTON）
            queryModel.fillCommonQueryData(request);
            FunctionContext.setAttribute(contextId+"",
                                         request,
                                         "queryModel",
                                         queryModel);
        }

        // The query decorator's link points back at this method, so a new query comes back through
        // openQuery.
        logListModel = new QueryTableDataModel(logListModel, request,
                queryModel, 1, 0,
                "/oamp/common/jsp/monitor/alarm/rightsCheckLog.do?methodToCall=openQuery");
        // The pager gets the BO total plus one, the same one-row offset seen in the radio-button
        // loop, so it can offer every page of matching logs though only one page was fetched.
        logListModel = new MultiplePagesTableDataModel(logListModel,
                logsRowCount + 1, request, 1, 0);

        MultiplePagesTableDataModel pagedModel = (MultiplePagesTableDataModel)logListModel;

        pagedModel
            .setShowPageLink(new StringBuilder("rightsCheckLog.do?methodToCall=openQuery")
                        .append("&contextId=").append(contextId)
                        .toString());
        // The page reads dataModel, viewModel and contextId from these request attributes.
        request.setAttribute("dataModel", logListModel);

        TableViewModel viewModel = new AbstractTableViewModel(logListModel);

        // The view decorators mirror the data chain; the sortable and paged views are given the
        // data models they control.
        viewModel = new SortableTableViewModel(viewModel, sortableModel);
        viewModel = new CommonListTableViewModel(viewModel);
        viewModel = new MultiplePagesTableViewModel(viewModel, pagedModel);
        request.setAttribute("viewModel", viewModel);
        request.setAttribute("contextId", new Integer(contextId));
        return mapping.findForward("querySuccess");
    }

    public ActionForward delete(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        Rights.moveTo(request, Rights.getCorrespond_Func_code(request,
        "oamp.monitor.rightsCheckLog.delete"));
        if (!Rights.check(request))
        {
            return mapping.findForward("login");
        }

        // ID is the radio-button id set in openQuery, so the checked row's seq arrives here.
        String           id = request.getParameter("ID");
        RightsCheckLogBO bo = new RightsCheckLogBO();

        try
        {
            // A missing or non-numeric ID makes parseInt throw; that and any BO failure are
            // printed and end at deleteFailure.
            bo.delete(Integer.parseInt(id));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return mapping.findForward("deleteFailure");
        }
        return mapping.findForward("deleteSuccess");
    }
}
