/*
 * Struts dispatch action for the message capability monitor pages. Each handler first checks the
 * caller's rights for its function code and returns the login forward if the check fails. Both
 * handlers reuse a numeric contextId parameter; when it is missing or not a number, they allocate
 * a new one and clear the saved query name. realtimeMonitor then reads the msgType query value,
 * fetches capability records through CtlCapabilityBO and converts them into table rows. It passes
 * the data and view models to the monitor page as request attributes.
 */
package com.briratra.common.monitor.alarm.struts.action;

import com.briratra.common.monitor.alarm.bo.CtlCapabilityBO;
import com.briratra.common.monitor.alarm.model.CtlCapabilityModel;
import com.briratra.common.web.rights.memoryright.Rights;
import com.briratra.common.web.taglib.table.common.AbstractTableViewModel;
import com.briratra.common.web.taglib.table.common.TableDataModel;
import com.briratra.common.web.taglib.table.common.TableViewModel;
import com.briratra.common.web.taglib.table.listTable.CommonListTableViewModel;
import com.briratra.common.web.taglib.table.listTable.ListTableDataModel;
import com.briratra.common.web.taglib.table.util.QueryDataFinder;
import com.briratra.common.web.taglib.table.util.QueryModelHelper;
import com.briratra.common.web.util.FunctionContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class CtlCapabilityAction extends DispatchAction{	
	/**
	 * One formatter shared by every request on this action instance; SimpleDateFormat is not
	 * thread-safe, so every use of it is synchronized on the formatter.
	 */
	private SimpleDateFormat format = new SimpleDateFormat(
	"yyyy-MM-dd HH:mm:ss");
	
	public ActionForward openQuery(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Rights.moveTo(request, Rights.getCorrespond_Func_code(request, "oamp.monitor.ctlCapability.openQuery"));
		if(! Rights.check(request)){
			return mapping.findForward("login");
		}
		// Integer.parseInt throws on null as well as on non-numeric text, so an absent or
		// unreadable contextId ends up as -1.
		int contextId = -1;
		try {
			contextId = Integer.parseInt(request.getParameter("contextId"));
		} catch (Exception e) {
			contextId = -1;
		}
		if (contextId == -1) {
			contextId = FunctionContext.newContextId();
			QueryModelHelper.clearSavedQueryName(request);
		}
		
		return mapping.findForward("querySuccess");
	}
	
	public ActionForward realtimeMonitor(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Rights.moveTo(request, Rights.getCorrespond_Func_code(request, "ctlCapability.realtimeMonitor"));
		if(! Rights.check(request)){
			return mapping.findForward("login");
		}
		int contextId =-1;
		try {
			contextId = Integer.parseInt(request.getParameter("contextId"));
		} catch (Exception e) {
			contextId = -1;
		}
		if (contextId== -1) {
			contextId = FunctionContext.newContextId();
			// 清除以前的查询名字
			QueryModelHelper.clearSavedQueryName(request);
		}
		
		
		CtlCapabilityBO bo = new CtlCapabilityBO();

		// A missing msgType is replaced with an empty string before it is passed to the BO.
		String msgType = QueryDataFinder.getCurrentQueryData(request, "msgType");
		if (msgType == null) {
			msgType = "";
		}
		  
		List logsList = bo.getCtlCapability(msgType);
		

		String[] headers = new String[] {
				 "应用名称",
				"时间",
				 "消息类型",
				 "消息数量"} ;

		List<List<Object>> datas = new ArrayList<List<Object>>();
		CtlCapabilityModel logModel = null;
		// Each record becomes one row whose four cells follow the header order: application name,
		// formatted time, message type and count.
		if(logsList != null){
			for (int i = 0; i < logsList.size(); i++) {				
				logModel = (CtlCapabilityModel) logsList.get(i);				

				List<Object> rowData = new ArrayList<Object>();
				rowData.add(logModel.getAppName());
				synchronized (format) {
					rowData.add(format.format(logModel.getTheDate()));
				}
				rowData.add(logModel.getMsgType());
				rowData.add(new Integer(logModel.getCapability()));
				
				

				datas.add(rowData);
			}
		}

		TableDataModel capabilityListModel = new ListTableDataModel();

		((ListTableDataModel) capabilityListModel).setTableData(headers, datas);

		// The data model, the CommonListTableViewModel wrapping it and the contextId are stored on
		// the request under dataModel, viewModel and contextId before forwarding to monitor.
		request.setAttribute("dataModel", capabilityListModel);
		TableViewModel viewModel = new AbstractTableViewModel(capabilityListModel);

		viewModel = new CommonListTableViewModel(viewModel);

		request.setAttribute("viewModel", viewModel);
		request.setAttribute("contextId", new Integer(contextId));
		return mapping.findForward("monitor");
	}
	
}
