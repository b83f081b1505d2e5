/*
 * Loads the data behind the rights list pages, selected by the listtype request parameter:
 * function trees, service and personnel roles, data permission groups, and the operator table.
 * Each branch queries RoleInfoBO or DataGroupBO and leaves results in request attributes.
 * tree_array is always set, and stays an empty list when a branch assigns nothing or fails. A
 * failing query goes through catchAppException, which logs it and sets error to "1". The final
 * forward reads that flag and chooses result; otherwise it uses the JSP named by listtype plus
 * _list.
 */
package com.briratra.common.web.rights.struts.action;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.log.OperationLog;
import com.briratra.common.web.log.OperationLogArg;
import com.briratra.common.web.log.OperationResult;
import com.briratra.common.web.rights.bo.RoleInfoBO;
import com.briratra.common.web.rights.memoryright.Rights;
import com.briratra.common.web.rights.model.FunctionSModel;
import com.briratra.common.web.rights.model.OperatorSModel;
import com.briratra.common.web.taglib.table.common.AbstractTableViewModel;
import com.briratra.common.web.taglib.table.common.TableViewModel;
import com.briratra.common.web.taglib.table.listTable.CommonListTableViewModel;
import com.briratra.common.web.taglib.table.listTable.ListTableDataModel;
import com.briratra.common.web.taglib.table.listTable.MultiplePagesTableDataModel;
import com.briratra.common.web.taglib.table.listTable.MultiplePagesTableViewModel;
import com.briratra.common.web.util.Page;
import com.briratra.idtv.common.web.datapower.DataGroup;
import com.briratra.idtv.common.web.datapower.bo.DataGroupBO;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.ResponseUtils;

public class ListAction extends Action {
	String fps = "";
	
	/**
	 * 当捕获到应用程序自定义的异常时执行此方法。
	 * @param e 应用程序自定义异常
	 * @param request 请求参数
	 */
	void catchAppException(AppException e, HttpServletRequest request) {
		// Logs the failure with the error code prefixed by "!" and exposes the raw code as errMsg.
		// Unlike the write actions, no func_code is set here.
		e.printStackTrace();
		/** 捕获应用程序自定义异常，登记错误操作日志。 */
		OperationLog.log(new OperationLogArg(Rights.getWorkNo(request), Rights.getCurrent_Func_code(request),
				"!" + e.getErrCode(), e.getLogid()), OperationResult.FAILED);
		/** 把错误信息显示在错误向导页面上 */
		String errCode = e.getErrCode();
		request.setAttribute("errMsg", errCode);
		request.setAttribute("error", "1");
		this.fps = "result";
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		String listtype = request.getParameter("listtype");// 列表类型
		String id = request.getParameter("id");// 角色编号等
		// A missing id becomes -1, which is non-empty and shorter than 3 characters. So
		// service_func_f loads every function and still looks up checked functions for -1, and the
		// data-group lookups also run with -1.
		if (id == null) {
			id = "-1";
		}
		// 在个人角色和业务角色中,查询授权时用
		if (!listtype.equals("get_personnel_code")) {
			/** 检查权限 */
			if (!Rights.check(request)) {
				// Reached only when listtype is not get_personnel_code, the single list type
				// served without a login check.
				return mapping.findForward("login");
			}
		}
		/** 确定使用的JSP文件 */
		String fps = listtype + "_list";

		RoleInfoBO rb = new RoleInfoBO();
		DataGroupBO gb =new DataGroupBO();
		// Starts empty so the JSP receives an empty list when a query fails or the list type
		// matches no branch.
		List tree_array = new ArrayList();
		if (listtype.equals("func")) {// 所有功能
			try {
				tree_array = rb.queryFunctionAll();
			} catch (AppException e) {
				catchAppException(e, request);
			}
		} else if (listtype.equals("service_func_f")) {// 指定业务的功能
			try {
				//若基于某级功能授权，则展开其上一级父功能
				if (id.length() > 3) {
					// A code longer than one level is loaded from its parent, found by dropping
					// the last three characters: id 001002 loads with 001. Ids of three characters
					// or fewer load every function.
					tree_array = rb.queryFunctionAll(id.substring(0,id.length()-3), "1");
				} else {
					tree_array = rb.queryFunctionAll();
				}
				List<FunctionSModel> check_array = new ArrayList<FunctionSModel>();
				// 以业务角色编号为参数，查询功能
				if (id != null && id.length() != 0) {
					// The functions already tied to id, exposed together with id under check_array
					// for the JSP.
					check_array = rb.queryFunctionAll(id, "1");
				} else {
					id = "-1";
				}
				request.setAttribute("id", id);
				request.setAttribute("check_array", check_array);
			} catch (AppException e) {
				catchAppException(e, request);
			}
		} else if (listtype.equals("personnel_service_s")) {// 查询员工角色具有的业务权限
			try {
				// This branch loads four lists: all service roles, the service roles of personnel
				// role id, every data group, and the data groups checked for the same id.
				tree_array = rb.queryServiceRoleAll();
				List check_array = new ArrayList();
				// 以员工角色编号为参数，查询业务角色
				if (id != null && id.length() != 0) {
					check_array = rb.queryServiceRoleAllByPersonnelRoleCode(id);
				} else {
					id = "-1";
				}
				request.setAttribute("id", id);
				request.setAttribute("check_array", check_array);
				
				List<DataGroup>dataGroup_array=new ArrayList<DataGroup>();
				dataGroup_array=gb.queryAll();
				
				List<DataGroup> check_dataGroup_array=new ArrayList<DataGroup>();
				check_dataGroup_array=gb.queryCheckGroupOfPerson(id);
				
				request.setAttribute("dataGroup_array",dataGroup_array);
				request.setAttribute("check_dataGroup_array",check_dataGroup_array);

			} catch (AppException e) {
				catchAppException(e, request);
			}
		} else if (listtype.equals("dataPower_group")){//查询所有数据权限组
			try {
				tree_array = gb.queryAll();
			}catch (AppException e) {
				catchAppException(e,request);
			}
			
		} else if (listtype.equals("service_role")// 查询业务
				|| listtype.equals("service_func_s")//按业务查询功能权限
				) {
			/** 根据请求来添入树节点数组 */
			try {
				tree_array = rb.queryServiceRoleAll();
			} catch (AppException e) {
				catchAppException(e, request);
			}

		} else if (listtype.equals("personnel_role")// 查询员工角色
				|| listtype.equals("personnel_service_p")// 查询特定员工已具有的角色
				|| listtype.equals("get_personnel_code")){
			try {
				// get_personnel_code shares this query; it is the list type reachable without a
				// login.
				tree_array = rb.queryPersonnelRoleAll();
			} catch (AppException e) {
				catchAppException(e, request);
			}
		} else if (listtype.equals("operator")) {// 查询所有用户

			try {
				ListTableDataModel lt = new ListTableDataModel();
				MultiplePagesTableDataModel mt = null;
				List al = new ArrayList();
				HttpSession session = request.getSession();
				// A Page left in the session is used for one render and then removed. Without one,
				// the total row count is read and the current page is fetched from the BO.
				Page page = (Page) session.getAttribute("page");
				// 如果是初始加载页面
				if (page == null) {
					int reccount;

					reccount = rb.getOperatorTotalRowCount();

					mt = new MultiplePagesTableDataModel(lt, reccount + 1, request, 1, 0);
					// The BO receives the current page number minus one, with linesPerPage rows
					// per page: page 1 requests index 0.
					page = rb.queryOperatorPage(mt.getCurrentPage() - 1, mt.getLinesPerPage());

				} else {
					session.removeAttribute("page");
					mt = new MultiplePagesTableDataModel(lt, page.getTotalCount(), request, 1, 0);
				}
				al = page.getPageList();
				String[] headers = { "选择", "登录名", "用户姓名", "隶属人事角色", "生效日期", "失效日期", "允许登录开始时间", "允许登录结束时间",
						"允许登录IP", "用户类型", "状态" };
				List<List> table = new LinkedList<List>();
				for (int i = 0; i < al.size(); i++) {
					List<String> row = new LinkedList<String>();
					OperatorSModel fsm = (OperatorSModel) al.get(i);
					// Every text cell, and the checkbox value, passes through
					// ResponseUtils.filter, which escapes HTML special characters before the value
					// is placed in markup.
					String checkBoxStr = "<input type='checkbox' name='select_id' value='" + ResponseUtils.filter(fsm.getLogin_no()) + "'>";
					row.add(checkBoxStr);
					row.add(ResponseUtils.filter(fsm.getLogin_no()));
					row.add(fsm.getLogin_name() == null ? "" : ResponseUtils.filter(fsm.getLogin_name())); // 根据子类的实现决定用户姓名取得情况
					row.add(ResponseUtils.filter(fsm.getPersonnel_name()));
					row.add(ResponseUtils.filter(fsm.getEffect_begin_time()));
					row.add(ResponseUtils.filter(fsm.getEffect_end_time()));
					row.add(ResponseUtils.filter(fsm.getCan_login_begin_time()));
					row.add(ResponseUtils.filter(fsm.getCan_login_end_time()));
					row.add(ResponseUtils.filter(fsm.getLogin_ip()));
					// Operator type "1" shows as 普通 and any other value as 超级; status "1" shows as
					// 可用 and any other value as 禁用.
					row.add((fsm.getOperator_type().equals("1")) ? "普通" : "超级");
					row.add((fsm.getStatus().equals("1")) ? "可用" : "禁用");
					table.add(row);
				}

				// headers and rows line up column by column: 11 headers and 11 cells added per
				// row, in the same order.
				lt.setTableData(headers, table);
				request.setAttribute("dataModel", mt);

				// The view is built in layers, each wrapping the previous one: the base view of
				// the data model, then the list-table view, then the paging view, which also needs
				// the data model.
				TableViewModel viewModel = new AbstractTableViewModel(mt);

				viewModel = new CommonListTableViewModel(viewModel);

				viewModel = new MultiplePagesTableViewModel(viewModel, mt);
				// Pager links re-enter this action with the same list type.
				mt.setShowPageLink("list.do?listtype=operator");// 加载绘制分页标签按钮的页面

				request.setAttribute("viewModel", viewModel);

			}catch(AppException e)  {catchAppException(e, request);}

			
		} else if(listtype.equals("selfoperator")) {// 查询用户，只含有自己的信息
			try {
				ListTableDataModel lt = new ListTableDataModel();
				MultiplePagesTableDataModel mt = null;
				List<OperatorSModel> al = new ArrayList<OperatorSModel>();
				// The self view always has exactly one row, the current user's own operator
				// record, so the paging model is given a count of 1.
				mt = new MultiplePagesTableDataModel(lt, 1, request, 1, 0);
				// 就取得自己的信息
				al.add(rb.queryOperator(Rights.getWorkNo(request)));
				String[] headers = {"选择", "登录名", "用户姓名", "隶属人事角色", "生效日期", "失效日期", "允许登录开始时间", "允许登录结束时间",
						"允许登录IP", "用户类型", "状态" };
				List<List> table = new LinkedList<List>();
				for (int i = 0; i < al.size(); i++) {
					List<String> row = new LinkedList<String>();
					OperatorSModel fsm = al.get(i);
					String checkBoxStr = "<input type='checkbox' name='select_id' value='" + ResponseUtils.filter(fsm.getLogin_no()) + "'>";
					row.add(checkBoxStr);
					row.add(ResponseUtils.filter(fsm.getLogin_no()));
					row.add(fsm.getLogin_name() == null ? "" : ResponseUtils.filter(fsm.getLogin_name())); // 根据子类的实现决定用户姓名取得情况
					row.add(ResponseUtils.filter(fsm.getPersonnel_name()));
					row.add(ResponseUtils.filter(fsm.getEffect_begin_time()));
					row.add(ResponseUtils.filter(fsm.getEffect_end_time()));
					row.add(ResponseUtils.filter(fsm.getCan_login_begin_time()));
					row.add(ResponseUtils.filter(fsm.getCan_login_end_time()));
					row.add(ResponseUtils.filter(fsm.getLogin_ip()));
					row.add((fsm.getOperator_type().equals("1")) ? "普通" : "超级");
					row.add((fsm.getStatus().equals("1")) ? "可用" : "禁用");
					table.add(row);
				}
				lt.setTableData(headers, table);
				request.setAttribute("dataModel", mt);
				TableViewModel viewModel = new AbstractTableViewModel(mt);
				viewModel = new CommonListTableViewModel(viewModel);
				viewModel = new MultiplePagesTableViewModel(viewModel, mt);
				mt.setShowPageLink("list.do?listtype=selfoperator");// 加载绘制分页标签按钮的页面
				request.setAttribute("viewModel", viewModel);
			} catch (AppException e) {catchAppException(e, request);}
		}
		request.setAttribute("tree_array", tree_array);
		// Any AppException caught above leaves error at "1" and forwards to result. Otherwise the
		// forward name is listtype plus _list, e.g. func_list for listtype func.
		return mapping.findForward("1".equals(request.getAttribute("error")) ? "result" : fps);
	}
}
