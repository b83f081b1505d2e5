/*
 * Serves the pages that list, view, add, change and delete monitor user groups; the links built
 * here select the method through the methodToCall parameter. Every method first moves the rights
 * context to its own function code and returns the login forward when the check fails. Data goes
 * through MoniUserGroupBO: the list page reads all groups, the view page loads one group into a
 * MonitorUserGroupForm for the JSP, and add, modify and delete write through the BO and then send
 * an immediate MONITOR_USERGROUP notification. A BO exception becomes an errMsg attribute and the
 * method's failure forward.
 */
package com.briratra.common.monitor.alarm.struts.action;

import com.briratra.common.monitor.alarm.bo.MoniUserGroupBO;
import com.briratra.common.monitor.alarm.model.MonitorUserGroupVO;
import com.briratra.common.monitor.alarm.struts.form.MonitorUserGroupForm;
import com.briratra.common.monitor.client.Notify;
import com.briratra.common.web.query.CreateQueryTableRequest;
import com.briratra.common.web.query.OpenQueryMethod;
import com.briratra.common.web.rights.memoryright.Rights;
import com.briratra.common.web.taglib.table.listTable.ListTableDataModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class MonitorUserGroupAction extends DispatchAction
{
    private static SimpleDateFormat format = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    public ActionForward openQuery(ActionMapping mapping, ActionForm actionForm,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        // The alias passed here differs per method, so each entry point moves the rights context
        // to its own function before Rights.check runs.
        Rights.moveTo(request, Rights.getCorrespond_Func_code(request,
                "monitor.alarm.userGroup.openQuery"));
        if (!Rights.check(request))
        {
            return mapping.findForward("login");
        }

        List     groupList = null;
        // The context id goes into the paging and sorting links below, so later page and sort
        // requests come back to the same query context.
        int      contextId = OpenQueryMethod.getQueryContextId(request);
        MoniUserGroupBO userGroupBO = new MoniUserGroupBO();

        try
        {
            // A failed read sets a network error message and forwards to openQuery.failure, with
            // alias set to this list's own alias.
            groupList = userGroupBO.getGroups();
        }
        catch (Exception e)
        {
            request.setAttribute("errMsg",
                    "由于网络原因，查询用户组信息失败，请您稍后再试！");
            request.setAttribute("alias", "monitor.alarm.userGroup.openQuery");
            return mapping.findForward("openQuery.failure");
        }

        // The third column has an empty header because it holds each row's action links rather
        // than data.
        String[] headers =
        {
                "用户组名称", "用户组描述", ""
        };

        List           datas = new ArrayList();
        List           ids   = new ArrayList();
        List           rowData;
        MonitorUserGroupVO model = null;

        // A null result from the BO leaves the table empty instead of failing.
        if (groupList != null)
        {
            for (int i = 0; i < groupList.size(); i++)
            {
                model = (MonitorUserGroupVO) groupList.get(i);
                rowData = new ArrayList();
                rowData.add(model.getName());
                rowData.add(model.getDescription());
                // Each link passes the group id as a quoted string to a page-side script function:
                // delete_click, modify_click or view_click.
                rowData.add( new StringBuilder("<a href=\"javascript:delete_click( '").append(model.getId()).append("' )\">删除</a>")
                            .append(" <a href=\"javascript:modify_click( '").append(model.getId()).append("' )\">修改</a>")
                            .append(" <a href=\"javascript:view_click( '").append(model.getId()).append("' )\">查看</a>")
                            .toString());
                datas.add(rowData);
                // ids stays index-aligned with datas, so the checkbox in row i carries the id of
                // group i as a string.
                ids.add("" + model.getId());
            }
        }

        ListTableDataModel dataModel = new ListTableDataModel();

        dataModel.setTableData(headers, datas);

        CreateQueryTableRequest queryReq = new CreateQueryTableRequest();

        // Checkboxes are named id, the parameter delete reads with getParameterValues, so several
        // checked groups can be deleted in one request.
        queryReq.setCheckboxOrRadioButtionID("id");
        queryReq.setNeedCheckBoxInFirstColumn(true);
        queryReq.setCheckboxOrRadioButtionIDList(ids);
        // Query, paging and sorting are all enabled; the paging and sort links carry contextId
        // while the query link does not.
        queryReq.setSupportQuery(true);
        queryReq.setQueryLink("userGroup.do?methodToCall=openQuery");
        queryReq.setMultiplePageLink("userGroup.do?methodToCall=openQuery"
                + "&contextId=" + contextId);
        queryReq.setSortPageLink("userGroup.do?methodToCall=openQuery"
                + "&contextId=" + contextId);
        queryReq.setSortable(true);
        // The whole group list is handed over at once; the BO call above takes no filter or page
        // arguments.
        OpenQueryMethod.processQuery(queryReq, request, dataModel, contextId);
        return mapping.findForward("openQuery.success");
    }

    public ActionForward delete(ActionMapping mapping, ActionForm actionForm,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        Rights.moveTo(request, Rights.getCorrespond_Func_code(request,
                "monitor.alarm.userGroup.delete"));
        if (!Rights.check(request))
        {
            return mapping.findForward("login");
        }

        // A missing id parameter leaves ids null, so the loop throws inside the try and the
        // request ends at delete.failure; a non-numeric id ends the same way after the groups
        // before it have been deleted.
        String[]       ids = request.getParameterValues("id");
        MoniUserGroupBO userGroupBO = new MoniUserGroupBO();

        try
        {
            for (int i = 0; i < ids.length; i++)
            {
                userGroupBO.deleteGroup(Long.parseLong(ids[i]));
            }
            // The notification goes out once after the loop, and only when every id was deleted
            // without an exception.
            Notify.sendNotify("MONITOR_USERGROUP","immediately");
        }
        catch (Exception e)
        {
            request.setAttribute("errMsg", "系统暂时无法为您服务，请稍候再试。");
            request.setAttribute("alias", "monitor.alarm.userGroup.openQuery");
            return mapping.findForward("delete.failure");
        }
        return mapping.findForward("delete.success");
    }

    public ActionForward view(ActionMapping mapping, ActionForm actionForm,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        // A missing oper is treated as add. Any value other than add or modify is checked against
        // the view function code, but only the exact value view loads a group below; other values
        // reach view.success with none of these attributes set.
        String oper = request.getParameter("oper");
        if (oper == null || oper.equals("add"))
        {
            Rights.moveTo(request, Rights.getCorrespond_Func_code(request,
                    "monitor.alarm.userGroup.addview"));
        }
        else if (oper.equals("modify"))
        {
            Rights.moveTo(request, Rights.getCorrespond_Func_code(request,
            "monitor.alarm.userGroup.modifyview"));
        }
        else
        {
            Rights.moveTo(request, Rights.getCorrespond_Func_code(request,
            "monitor.alarm.userGroup.view"));
        }
        if (!Rights.check(request))
        {
            return mapping.findForward("login");
        }
        MoniUserGroupBO userGroupBO = new MoniUserGroupBO();

        try
        {
            if (oper == null || oper.equals("add"))
            {
                request.setAttribute("title", "增加用户组定义");
                // submitAddr is the address the page posts to; for add it dispatches to the add
                // method.
                request.setAttribute("submitAddr",
                        request.getContextPath()
                                + "/common/jsp/monitor/alarm/userGroup.do?methodToCall=add");
                request.setAttribute("alias", "monitor.alarm.userGroup.add");
                request.setAttribute("opr","add");
            }
            else if (oper.equals("modify"))
            {
                request.setAttribute("title", "修改用户组定义");
                request
                        .setAttribute(
                                "submitAddr",
                                request.getContextPath()
                                        + "/common/jsp/monitor/alarm/userGroup.do?methodToCall=modify");
                request.setAttribute("alias", "monitor.alarm.userGroup.modify");

                // A missing or non-numeric id makes Long.parseLong throw, and a null VO from
                // getGroup fails at the first getter; both end in the catch and view.failure.
                String id = request.getParameter("id");
                MonitorUserGroupVO  userGroupVO = userGroupBO.getGroup(Long
                        .parseLong(id));

                // The page gets a MonitorUserGroupForm under userGroup, the same form type that
                // add and modify receive.
                MonitorUserGroupForm form = new MonitorUserGroupForm();

                form.setId(userGroupVO.getId());
                form.setName(userGroupVO.getName());
                form.setDescription(userGroupVO.getDescription());
                form.setUsers(userGroupVO.getUserList());
                request.setAttribute("userGroup", form);
                request.setAttribute("opr","modify");
            }
            else if (oper.equals("view"))
            {
                request.setAttribute("title", "查看用户组定义");
                // isView is set only in this branch, and the submit address leads back to the list
                // instead of to a write method.
                request.setAttribute("isView", "1");
                request
                        .setAttribute(
                                "submitAddr",
                                request.getContextPath()
                                        + "/common/jsp/monitor/alarm/userGroup.do?methodToCall=openQuery");

                String id = request.getParameter("id");
                MonitorUserGroupVO  userGroupVO = userGroupBO.getGroup(Long
                        .parseLong(id));

                MonitorUserGroupForm form = new MonitorUserGroupForm();

                form.setId(userGroupVO.getId());
                form.setName(userGroupVO.getName());
                form.setDescription(userGroupVO.getDescription());
                form.setUsers(userGroupVO.getUserList());
                request.setAttribute("userGroup", form);
                request.setAttribute("opr","view");
            }
        }
        catch (Exception e)
        {
            request.setAttribute("errMsg", "系统暂时无法为您服务，请稍候再试。");
            request.setAttribute("alias", "monitor.alarm.userGroup.openQuery");
            return mapping.findForward("view.failure");
        }
        return mapping.findForward("view.success");
    }

    public ActionForward add(ActionMapping mapping, ActionForm actionForm,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        Rights.moveTo(request, Rights.getCorrespond_Func_code(request,
        "monitor.alarm.userGroup.add"));
        if (!Rights.check(request))
        {
            return mapping.findForward("login");
        }
        try
        {
            // The cast expects the mapping to bind MonitorUserGroupForm; any other form type
            // throws ClassCastException, which the catch turns into add.failure.
            MonitorUserGroupForm form = (MonitorUserGroupForm) actionForm;
            MonitorUserGroupVO userGroup = new MonitorUserGroupVO();
            MoniUserGroupBO bo = new MoniUserGroupBO();

            userGroup.setDescription(form.getDescription());
            userGroup.setName(form.getName());
            // A null result from parseUsers means the entered user list was rejected, and the
            // method stops before anything is written.
            userGroup.setUserList(form.parseUsers());
            if (userGroup.getUserList() == null)
            {
                request.setAttribute("errMsg", "你填写的用户列表有误");
                return mapping.findForward("add.failure");
            }
            bo.addGroup(userGroup);
            // The notification is sent only after addGroup returns without an exception.
            Notify.sendNotify("MONITOR_USERGROUP","immediately");
        }
        catch (Exception e)
        {
            request.setAttribute("errMsg", "系统暂时无法为您服务，请稍候再试。");
            return mapping.findForward("add.failure");
        }

        return mapping.findForward("add.success");
    }

    public ActionForward modify(ActionMapping mapping, ActionForm actionForm,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        Rights.moveTo(request, Rights.getCorrespond_Func_code(request,
        "monitor.alarm.userGroup.modify"));
        if (!Rights.check(request))
        {
            return mapping.findForward("login");
        }
        try
        {
            MonitorUserGroupForm form = (MonitorUserGroupForm) actionForm;
            MonitorUserGroupVO userGroup = new MonitorUserGroupVO();
            MoniUserGroupBO bo = new MoniUserGroupBO();
            userGroup.setDescription(form.getDescription());
            userGroup.setName(form.getName());
            // Unlike add, the id from the form is copied, so the VO names the group being changed.
            userGroup.setId(form.getId());
            userGroup.setUserList(form.parseUsers());

            // A rejected user list stops here with its own message, before modifyGroup is called.
            if (userGroup.getUserList() == null)
            {
                request.setAttribute("errMsg", "你填写的用户列表有误！");
                return mapping.findForward("modify.failure");
            }

            bo.modifyGroup(userGroup);
            // As with add and delete, the notification follows only a successful write.
            Notify.sendNotify("MONITOR_USERGROUP","immediately");
        }
        catch (Exception e)
        {
            request.setAttribute("errMsg", "系统暂时无法为您服务，请稍候再试。");
            return mapping.findForward("modify.failure");
        }
        return mapping.findForward("modify.success");
    }
}
