/*
 * Serves the Mm1CALog pages through Struts dispatch in the same shape as the event monitor action:
 * openQuery lists log entries between a begin and an end time, optionally filtered by message ID,
 * and delete removes one entry by its ID parameter. Both methods pass the rights check first and
 * forward to login on failure. openQuery builds rows of message time, message ID and recipient,
 * wraps them in radio-button, sortable, query and multi-page table models plus matching view
 * models, and keeps the query model in FunctionContext under a contextId carried by the sort and
 * page links.
 */
package com.briratra.common.monitor.alarm.struts.action;

import com.briratra.common.monitor.alarm.bo.Mm1CALogBO;
import com.briratra.common.monitor.alarm.model.Mm1CALogModel;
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
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class Mm1CALogAction extends DispatchAction{
	private SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	//查询
	public ActionForward openQuery(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// moveTo selects the function code before check tests it; a failed check returns login
		// before the business object is created.
		Rights.moveTo(request, Rights.getCorrespond_Func_code(request,
			"oamp.monitor.mm1CALog.openQuery"));
		if (!Rights.check(request)){
			return mapping.findForward("login");
		}
		// the integer for the current context
		int contextId = -1;
		// get the context id from the request parameters
		try {
		    contextId = Integer.parseInt(request.getParameter("contextId"));
		} catch (Exception e) {
		    contextId = -1;
		}
		if (contextId == -1){
			// if the contextId doesn't exist , then get a new context id
		    // that new context should be corresponding to a new query
		    contextId = FunctionContext.newContextId();
		    // because the query is new,then it should remove the query name saved in tag col
		    QueryModelHelper.clearSavedQueryName(request);
		}
		Mm1CALogBO bo = new Mm1CALogBO();
		// A fresh formatter is made on each call, so concurrent requests never share its mutable
		// state; it formats both the default window and each row's time.
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String beginTime = QueryDataFinder.getCurrentQueryData(request,
				"beginTime");
		String endTime = QueryDataFinder.getCurrentQueryData(request,
				"endTime");
		String msgId = QueryDataFinder.getCurrentQueryData(request, "msgId");
		
		// Without a beginTime the window opens 86,400,000 ms (24*3600*1000, within int range)
		// before now. A request at 10:00:00 therefore searches from 10:00:00 the day before.
		if(beginTime == null)
		    beginTime = format
		    .format(new Date(System.currentTimeMillis()-24*3600*1000));
		if(endTime == null)
			endTime = format.format(new Date());
		// A missing msgId becomes an empty string before it reaches the business object.
		if(msgId == null)
			msgId = "";
		
		List logsList = bo.getMm1CALog(beginTime,endTime,msgId);
		String headers[] = { "消息时间", "消息ID", "接收方地址"};
		
		List datas = new LinkedList();
		// the tracking id is only for selecting the row
		List ids = new LinkedList();
		Mm1CALogModel logModel = null;
		if (logsList != null) {
		    for (int i = 0; i < logsList.size(); i++) {
				// The raw list is cast element by element, so an element that is not a
				// Mm1CALogModel throws ClassCastException out of the method.
				logModel = (Mm1CALogModel) logsList.get(i);
				List rowData = new LinkedList();
				rowData.add(format.format(logModel.getTheDate()));
				rowData.add(logModel.getMsgId());
				rowData.add(logModel.getRecipient());
				datas.add(rowData);
				// The message ID doubles as the row key, so delete later receives a message ID
				// string, not a number.
				ids.add(logModel.getMsgId());
		    }
		}
		ListTableDataModel listModel = new ListTableDataModel();
		listModel.setTableData(headers, datas);
		TableDataModel logListModel = listModel;
		
		// The wrappers are applied in a fixed order (radio buttons, sorting, query filtering,
		// paging), and each cast below relies on logListModel holding the wrapper just created.
		logListModel = new RadioButtonTableDataModel(logListModel);
		((RadioButtonTableDataModel)logListModel).setRadioButtonId("ID");
		((RadioButtonTableDataModel)logListModel).addForm(new FormDefine(
			"queryResultForm", "temp", 0, 0, Integer.MAX_VALUE,
			Integer.MAX_VALUE));
		for(int i = 0;i<logListModel.getRowCount();i++)
		{
			//第一行填为空，其余行填入消息ID
			if(i==0)
			    ((RadioButtonTableDataModel)logListModel).setValue(i,"");
			else
			    ((RadioButtonTableDataModel)logListModel).setValue(i,ids.get(i-1).toString());
		}
		//修改URL指向
		logListModel = new SortableTableDataModel(request, logListModel);
		SortableTableDataModel sortableModel = (SortableTableDataModel)logListModel;
		sortableModel.sort();
		// The sort link keeps contextId so a re-sort finds this context's stored query model.
		sortableModel.setSortPageLink("mm1CALog.do?methodToCall=openQuery&contextId="+contextId);
		
		//查询模型
		QueryModel queryModel = (QueryModel) FunctionContext.getAttribute(
			contextId + "", request, "queryModel");
		// The query model is built once per context from the sortable model, with its field at
		// index 0 removed, then saved under contextId for later requests.
		if (queryModel == null) {
		    queryModel = QueryModelHelper.getDefaultQueryModel(logListModel);
		    queryModel.getFields().remove(0);
		    queryModel.fillCommonQueryData(request);
		    FunctionContext.setAttribute(contextId + "", request, "queryModel",
			    queryModel);
		}
		logListModel = new QueryTableDataModel(logListModel, request,
			queryModel, 1, 0,
			"/oamp/common/jsp/monitor/alarm/mm1CALog.do?methodToCall=openQuery");
		
		//分页设置
		//显示分页
		logListModel = new MultiplePagesTableDataModel(logListModel, request, 1, 0);
		MultiplePagesTableDataModel pagesModel = (MultiplePagesTableDataModel)logListModel;
		// Page links carry contextId as well, so paging keeps the same context.
		pagesModel.setShowPageLink("mm1CALog.do?methodToCall=openQuery&contextId="+contextId);
		request.setAttribute("dataModel", logListModel);
	
		// View wrappers mirror the data wrappers and receive sortableModel and pagesModel to
		// render their controls.
		TableViewModel viewModel = new AbstractTableViewModel(logListModel);
    		viewModel = new SortableTableViewModel(viewModel,sortableModel);
    		viewModel = new CommonListTableViewModel(viewModel);
    		viewModel = new MultiplePagesTableViewModel(viewModel,pagesModel);
    		request.setAttribute("viewModel", viewModel);
    		request.setAttribute("contextId",new Integer(contextId));
    		return mapping.findForward("querySuccess");
	}
	
	//删除
	public ActionForward delete(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Rights.moveTo(request, Rights.getCorrespond_Func_code(request,
			"oamp.monitor.mm1CALog.delete"));
		if (!Rights.check(request)){
			return mapping.findForward("login");
		}
		String id = request.getParameter("ID");
		Mm1CALogBO bo = new Mm1CALogBO();
		try {
		    // The ID string goes to the business object as is, without parsing, and a null from a
		    // missing parameter is passed through unchanged. Any exception is printed and sends
		    // the request to deleteFailure.
		    bo.delete(id);
		} catch (Exception e) {
		    e.printStackTrace();
		    return mapping.findForward("deleteFailure");
		}
		return mapping.findForward("deleteSuccess");
	}
}
