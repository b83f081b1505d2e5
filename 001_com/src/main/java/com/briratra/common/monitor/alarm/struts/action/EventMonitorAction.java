/*
 * Serves the event monitor pages through Struts dispatch: openQuery lists stored events in a time
 * window, delete removes one event by its numeric ID, and realtimeDisplay lists the current events
 * from the business object. Each method first passes a rights check and forwards to login on
 * failure. openQuery turns each event into a row and wraps the rows in radio-button, sortable,
 * query and multi-page table models, then in matching view models. It stores both under the
 * request attributes dataModel and viewModel. A contextId carried in the sort and page links ties
 * follow-up requests to the query model saved in FunctionContext.
 */
package com.briratra.common.monitor.alarm.struts.action;

import com.briratra.common.monitor.alarm.bo.MonitorEventBO;
import com.briratra.common.monitor.alarm.dao.MonitorEventDTO;
import com.briratra.common.monitor.alarm.struts.form.MonitorEventForm;
import com.briratra.common.web.rights.memoryright.Rights;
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

public class EventMonitorAction extends DispatchAction{
    /**
     * All requests handled by this action instance share this formatter, and SimpleDateFormat
     * keeps mutable state, so the methods clone it and never format with it directly.
     */
    private SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    //查询
    public ActionForward openQuery(ActionMapping mapping, ActionForm form,
	    HttpServletRequest request, HttpServletResponse response)
	    throws Exception {
	// moveTo runs before check so the check applies to the function code resolved here; on failure
	// the method returns login before any data is read.
	Rights.moveTo(request, Rights.getCorrespond_Func_code(request,
		"oamp.monitor.event.openQuery"));
	if (!Rights.check(request)){
		return mapping.findForward("login");
	}
	int contextId = -1;
	try {
	    // A missing parameter (parseInt of null) or a non-numeric one throws and falls back to -1,
	    // the same as an explicit -1, and starts a new context.
	    contextId = Integer.parseInt(request.getParameter("contextId"));
	} catch (Exception e) {
	    contextId = -1;
	}
	if (contextId == -1){
	    //创建新的上下文对象用来保存查询条件
	    contextId = FunctionContext.newContextId();
	    // A new context means a new query, so any query name saved by an earlier one is dropped.
	    QueryModelHelper.clearSavedQueryName(request);
	}
	MonitorEventBO bo = new MonitorEventBO();
	// This per-call copy of the shared formatter is used both for the default time window and for
	// each row's event time.
	SimpleDateFormat format = (SimpleDateFormat) this.format.clone();
	String beginTime = QueryDataFinder.getCurrentQueryData(request,
			"beginTime");
	String endTime = QueryDataFinder.getCurrentQueryData(request, "endTime");
	String appName = QueryDataFinder.getCurrentQueryData(request, "appName");
	if(beginTime == null)
	    beginTime = format.format(new Date(System.currentTimeMillis()-24*3600*1000));
	if(endTime == null)
		endTime = format.format(new Date());
	if(appName == null)
		appName = "";
	List<MonitorEventForm> eventList = bo.getMonitorEvent(beginTime,endTime,appName);
	String headers[] = { "任务名", "子类型", "事件名", "应用名", "事件描述","事件等级","事件发生时间"};
	List<List<Object>> datas = new ArrayList<List<Object>>();
	MonitorEventForm monitorEventForm = null;
	// ids collects each event's id in the same order as the rows in datas, for use below as
	// radio-button values.
	List<Integer> ids = new ArrayList<Integer>();
	if (eventList != null) {
	    for (int i = 0; i < eventList.size(); i++) {
			monitorEventForm = eventList.get(i);
			List<Object> rowData = new ArrayList<Object>();
			rowData.add(monitorEventForm.getTaskId());
			rowData.add(monitorEventForm.getSubType());
			rowData.add(monitorEventForm.getEventId());
			rowData.add(monitorEventForm.getAppId());
			rowData.add(monitorEventForm.getEventDesc());
			rowData.add(new Integer(monitorEventForm.getEventLevel()));
			rowData.add(format.format(monitorEventForm.getEventTime()));
			datas.add(rowData);
			ids.add(new Integer(monitorEventForm.getId()));
	    }
	}
	ListTableDataModel listModel = new ListTableDataModel();
	listModel.setTableData(headers, datas);
	TableDataModel eventListModel = listModel;

	// Each wrapper decorates the previous model, so the order matters: radio buttons on the raw
	// rows, then sorting, then query filtering, then paging. The casts rely on eventListModel
	// holding the wrapper just created.
	eventListModel = new RadioButtonTableDataModel(eventListModel);
	((RadioButtonTableDataModel)eventListModel).setRadioButtonId("ID");
	((RadioButtonTableDataModel)eventListModel).addForm(new FormDefine(
		"queryResultForm", "temp", 0, 0, Integer.MAX_VALUE,
		Integer.MAX_VALUE));
	for(int i = 0;i<eventListModel.getRowCount();i++)
	{
	    //第一行填为空，其余行填入ID
		if(i==0)
		    ((RadioButtonTableDataModel)eventListModel).setValue(i,"");
		else
		    ((RadioButtonTableDataModel)eventListModel).setValue(i,ids.get(i-1).toString());
	}
	//修改URL指向
	eventListModel = new SortableTableDataModel(request, eventListModel);
	SortableTableDataModel sortableModel = (SortableTableDataModel)eventListModel;
	// Sorting runs before the query and paging wrappers are added. The sort link carries
	// contextId, so a re-sort reuses this context's saved query model.
	sortableModel.sort();
	sortableModel.setSortPageLink("eventMonitor.do?methodToCall=openQuery&contextId="+contextId);

	//查询模型
	QueryModel queryModel = (QueryModel) FunctionContext.getAttribute(
		contextId + "", request, "queryModel");
	// The query model is built only on the first request of a context, from the sortable model,
	// with its field at index 0 removed. It is then stored under contextId, and later requests
	// with the same contextId reuse it as stored.
	if (queryModel == null) {
	    queryModel = QueryModelHelper.getDefaultQueryModel(eventListModel);
	    queryModel.getFields().remove(0);
	    queryModel.fillCommonQueryData(request);
	    FunctionContext.setAttribute(contextId + "", request, "queryModel",
		    queryModel);
	}
	eventListModel = new QueryTableDataModel(eventListModel, request,
		queryModel, 1, 0,
		"/oamp/common/jsp/monitor/alarm/eventMonitor.do?methodToCall=openQuery");

	//分页设置
	//显示分页
	eventListModel = new MultiplePagesTableDataModel(eventListModel, request, 1, 0);
	MultiplePagesTableDataModel pagesModel = (MultiplePagesTableDataModel)eventListModel;
	// Page links also carry contextId, so moving between pages stays in the same context and keeps
	// the same query model.
	pagesModel.setShowPageLink("eventMonitor.do?methodToCall=openQuery&contextId="+contextId);
	request.setAttribute("dataModel", eventListModel);

	// View models are stacked in the same order as the data wrappers, and each one is given the
	// data model (sortableModel, pagesModel) whose controls it renders.
	TableViewModel viewModel = new AbstractTableViewModel(eventListModel);
    	viewModel = new SortableTableViewModel(viewModel,sortableModel);
    	viewModel = new CommonListTableViewModel(viewModel);
    	viewModel = new MultiplePagesTableViewModel(viewModel,pagesModel);
    	request.setAttribute("viewModel", viewModel);
    	//保存contextId到request中
    	request.setAttribute("contextId",new Integer(contextId));
	return mapping.findForward("querySuccess");
    }

    //删除
    public ActionForward delete(ActionMapping mapping, ActionForm form,
	    HttpServletRequest request, HttpServletResponse response)
	    throws Exception {
	Rights.moveTo(request, Rights.getCorrespond_Func_code(request,
		"oamp.monitor.event.delete"));
	if (!Rights.check(request)){
		return mapping.findForward("login");
	}
	String id = request.getParameter("ID");
	MonitorEventBO bo = new MonitorEventBO();
	try {
	    // A missing or non-numeric ID makes parseInt throw. Like any failure in bo.delete, it is
	    // printed and sent to deleteFailure instead of being rethrown.
	    bo.delete(Integer.parseInt(id));
	} catch (Exception e) {
	    e.printStackTrace();
	    return mapping.findForward("deleteFailure");
	}
	return mapping.findForward("deleteSuccess");
    }
    
    //实时显示信息
    public ActionForward realtimeDisplay(ActionMapping mapping, ActionForm form,
	    HttpServletRequest request, HttpServletResponse response)
	    throws Exception {
	Rights.moveTo(request, Rights.getCorrespond_Func_code(request,
		"oamp.monitor.event.realtime"));
	if (!Rights.check(request)){
		return mapping.findForward("login");
	}
	MonitorEventBO bo = new MonitorEventBO();
	SimpleDateFormat format = (SimpleDateFormat) this.format.clone();
	// No time window, context, sorting, radio buttons or paging apply here. The raw list is cast
	// element by element to MonitorEventDTO, so an element of any other type throws
	// ClassCastException out of the method.
	List data = bo.getRealMonitor();
	String headers[] = { "应用名", "事件描述","事件等级","事件发生时间"};
	List<List<Object>> datas = new ArrayList<List<Object>>();
	MonitorEventDTO monitorEventForm = null;
	if (data != null) {
	    for (int i = 0; i < data.size(); i++) {
	    	monitorEventForm = (MonitorEventDTO) data.get(i);
			List<Object> rowData = new ArrayList<Object>();
			rowData.add(monitorEventForm.getAppId());
			rowData.add(monitorEventForm.getEventDesc());
			rowData.add(new Integer(monitorEventForm.getEventLevel()));
			rowData.add(format.format(monitorEventForm.getEventTime()));
			datas.add(rowData);
	    }
	}
	ListTableDataModel listModel = new ListTableDataModel();
	listModel.setTableData(headers, datas);
	// Only the plain list model and a common list view are exposed, under the same attribute names
	// as openQuery, before forwarding to Realtime.
	request.setAttribute("dataModel",listModel);
	TableViewModel viewModel = new AbstractTableViewModel(listModel);
	viewModel = new CommonListTableViewModel(viewModel);
	request.setAttribute("viewModel",viewModel);
	return mapping.findForward("Realtime");
    }
}
