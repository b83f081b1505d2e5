/*
 * Serves the monitor configuration screens through one DispatchAction. openQuery lists every
 * configuration in a sortable, queryable, paged table with one radio button per row whose value is
 * "taskId.subType". view splits that value back into task id and sub type and puts the matching
 * configuration on the request. update rewrites that configuration's name, description, per-event
 * settings and option values from request parameters, saves it, and sends a MONITOR_CONF
 * notification to the monitor server. Each method checks rights first and forwards to login on
 * failure, and hands its DAO connection to MonitorConf via setDefaultConn before using the
 * MonitorConf instance.
 */
package com.briratra.common.monitor.conf.struts;

import com.briratra.common.config.OVTConfig;
import com.briratra.common.monitor.adapter.GeneralMonitorConf;
import com.briratra.common.monitor.adapter.GeneralMonitorConfOption;
import com.briratra.common.monitor.adapter.MonitorUserGroup;
import com.briratra.common.monitor.client.MonitorConf;
import com.briratra.common.monitor.client.Notify;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.UtilDAO;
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
import com.briratra.common.web.taglib.table.util.QueryModel;
import com.briratra.common.web.taglib.table.util.QueryModelHelper;
import com.briratra.common.web.util.FunctionContext;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * The links built in openQuery select the method to run with the methodToCall parameter.
 */
public class MonitorConfAction extends DispatchAction {

	/**
	 * 根据监控配置参数界面提交的内容，更新其中的参数。
	 */
	public ActionForward update(ActionMapping mapping ,
                                ActionForm actionForm ,
                                HttpServletRequest request ,
                                HttpServletResponse response) throws Exception {

        //Rights
        Rights.moveTo(request, Rights.getCorrespond_Func_code(request,"oamp.monitorConf.update"));
        if(!Rights.check(request)){ return mapping.findForward("login"); }

        // This is declared outside the try so the finally block closes whichever transaction is
        // current when the method leaves, including the second one opened for the save.
        DAOTransaction dt = null;
        try{
            dt = UtilDAO.getMonitorDAOTransaction();

            String taskId = request.getParameter("taskId");
            String subType = request.getParameter("subType");

            MonitorConf.setDefaultConn(dt.getConnection());
            // If getConf finds no configuration for this taskId and subType pair, the method
            // forwards to InvalidData before any edit.
            GeneralMonitorConf conf = MonitorConf.getInstance().getConf(taskId,subType);
            if (conf == null) {
            	return mapping.findForward("InvalidData");
            }
            // All edits happen inside this inner try, so no error in it reaches updateConf. A
            // missing event parameter makes toString or equals throw on null, and a non-numeric
            // level, hours or group id makes the parse throw. Each such error is printed and
            // forwards to InvalidData.
            try {
            	conf.setDescription(
            			request.getParameter("description"));
            	conf.setName(
            			request.getParameter("name"));
            	// Per-event parameters are named eventId + "_" + field; for an event id E1 the
            	// level comes from E1_eventDefaultLevel. Every one of them must be present except
            	// alarmUserGroup.
            	List eventsList = conf.getTaskEvents();
            	for (int i=0;i<eventsList.size(); i++){
            		GeneralMonitorConf.TaskEvent event =
            			(GeneralMonitorConf.TaskEvent) eventsList.get(i);
            		event.setEventDefaultLevel(
            				Integer.parseInt(request.getParameter(
            						event.getEventId() + "_" + "eventDefaultLevel").toString())
            				);
            		// Only the exact value "1" sets the alarm flag; any other present value clears
            		// it.
            		event.setAlarmFlag(
            				request.getParameter(event.getEventId() + "_" + "alarmFlag").equals("1")
            				);
            		// An absent alarmUserGroup parameter sets the group to null. A present one
            		// must parse as a long id, which MonitorUserGroup.getUserGroup resolves.
            		if (request.getParameter(event.getEventId() + "_" + "alarmUserGroup") == null) {
                		event.setAlarmUserGroup(
                				null
                				);
            		} else {
                		event.setAlarmUserGroup(
                				MonitorUserGroup.getUserGroup(
                						Long.parseLong(request.getParameter(event.getEventId() + "_" + "alarmUserGroup"))
                						)
                				);
            		}
            		event.setEventDefaultDesc(
            				request.getParameter(event.getEventId() + "_" + "eventDefaultDesc").toString()
            				);
            		event.setExpiredHours(
            				Integer.parseInt(request.getParameter(event.getEventId() + "_" + "expiredHours").toString())
            				);
            		// As with alarmFlag, only "1" sets the save flag.
            		event.setSaveFlag(
            				request.getParameter(event.getEventId() + "_" + "saveFlag").equals("1")
            				);
            		event.setTrapType(
            				request.getParameter(event.getEventId() + "_" + "trapType").toString()
            				);
            	}
            	// Option parameters are named optionId + "_value"; for option O1 the form field is
            	// O1_value.
            	List options = conf.getOptions();
            	for (int i=0;i<options.size(); i++) {
            		GeneralMonitorConfOption option = (GeneralMonitorConfOption) options.get(i);
            		String optionId = option.getOptionId();
            		// For check-box options, the stored value is the option's own checked or
            		// unchecked value. Only a parameter equal to "1" counts as checked; an absent
            		// parameter or any other text stores the unchecked value.
            		if (option.getEditType() instanceof GeneralMonitorConfOption.CheckBoxEditType) {
            			GeneralMonitorConfOption.CheckBoxEditType checkEditType = (GeneralMonitorConfOption.CheckBoxEditType) option.getEditType();
            			if (request.getParameter(optionId + "_" + "value") != null &&
            					request.getParameter(optionId + "_" + "value").toString().equals("1"))
                    		option.setOptionValue(
                    				checkEditType.getValueChecked()
                    				);
            			else
                    		option.setOptionValue(
                    				checkEditType.getValueNotChecked()
                    				);
            		} else {
                		// Other edit types store the raw parameter text, and an absent parameter
                		// is stored as an empty string.
                		option.setOptionValue(
                				request.getParameter(optionId + "_" + "value") == null ?
                		                                "" :
                						request.getParameter(optionId + "_" + "value").toString()
                				);
            		}
            	}
            } catch(Exception e) {
            	e.printStackTrace();
            	return mapping.findForward("InvalidData");
            }

            // The transaction used for reading is closed and a new one is opened for the save.
            // Errors while closing are ignored here, and the finally block closes the new
            // transaction.
            try{
                UtilDAO.closeConnection(dt);
            }catch(Exception ex){}

            dt = UtilDAO.getMonitorDAOTransaction();
            MonitorConf.setDefaultConn(dt.getConnection());
            // The notification is sent only if updateConf returns normally. An exception from the
            // save leaves the action without notifying.
            MonitorConf.getInstance().updateConf(conf);

			// The notification carries the type MONITOR_CONF and a null last argument, sent to the
			// monitor server address and port read from OVTConfig.
			Notify.sendNotify(
			          OVTConfig.getInstance().getMonitorServerIP(),
			          OVTConfig.getInstance().getMonitorServerPort(),
			          "MONITOR_CONF",
			          null
					);

            return mapping.findForward("success");

        }
        finally{
            // Closing errors are swallowed so they never replace the forward being returned or an
            // exception already leaving the method.
            try{
                UtilDAO.closeConnection(dt);
            }
            catch(Exception e){}
        }
	}

	/**
	 * 显示监控配置的详细信息。
	 */
	public ActionForward view(ActionMapping mapping ,
                              ActionForm actionForm ,
                              HttpServletRequest request ,
                              HttpServletResponse response) throws Exception {

            //Rights
        Rights.moveTo(request, Rights.getCorrespond_Func_code(request,"oamp.monitorConf.updateview"));
        if(!Rights.check(request)){ return mapping.findForward("login"); }

		// ID is the radio button value built in openQuery, "taskId.subType". A missing ID forwards
		// to InvalidID.
		String ID =request.getParameter("ID");
		if (ID == null)
			return mapping.findForward("InvalidID");
		// The split is at the first dot, so "T1.A.B" gives taskId T1 and subType A.B. An ID
		// without a dot forwards to InvalidID.
		int pos = ID.indexOf(".");
		if (pos < 0)
			return mapping.findForward("InvalidID");
		String taskId = ID.substring(0, pos);
		String subType = ID.substring(pos+1);
        DAOTransaction dt = null;

        try{
            dt = UtilDAO.getMonitorDAOTransaction();

            MonitorConf.setDefaultConn(dt.getConnection());
            GeneralMonitorConf conf = MonitorConf.getInstance().getConf(taskId,subType);
            if (conf == null) {
            	return mapping.findForward("InvalidID");
            }

            // The configuration object itself is exposed as model for the detail page. An unknown
            // pair forwards to InvalidID instead.
            request.setAttribute("model", conf );

            return mapping.findForward("success");

        }
        finally{
            try{
                UtilDAO.closeConnection(dt);
            }
            catch(Exception e){}
        }

	}

    /**
     * Builds the configuration list page and keeps its query model per function context. Sort,
     * query and page requests that carry the same contextId reuse that model.
     */
    public ActionForward openQuery(ActionMapping mapping ,
                               ActionForm actionForm ,
                               HttpServletRequest request ,
                               HttpServletResponse response) throws Exception {

       //Rights
       Rights.moveTo(request, Rights.getCorrespond_Func_code(request,"oamp.monitorConf.openQuery"));
       if(!Rights.check(request)){ return mapping.findForward("login"); }

       // A missing or non-numeric contextId falls back to -1, which starts a new context and
       // clears the saved query name. Any other number reuses the stored context.
       int contextId = -1;
       try{
           contextId = Integer.parseInt(request.getParameter("contextId"));
       }
       catch(Exception ex){
           contextId = -1;
       }
       if (contextId==-1) {
           contextId = FunctionContext.newContextId();
           QueryModelHelper.clearSavedQueryName(request);
       }

       DAOTransaction dt = null;
       try{
           dt = UtilDAO.getMonitorDAOTransaction();

           MonitorConf.setDefaultConn(dt.getConnection());
           // refresh is given the connection before getAllConfs is read. That transaction is then
           // closed and a fresh one opened, which the finally block closes.
           MonitorConf.getInstance().refresh(dt.getConnection());

           try{
               UtilDAO.closeConnection(dt);
           }catch(Exception ex){}

           dt = UtilDAO.getMonitorDAOTransaction();

           List confsList = MonitorConf.getInstance().getAllConfs();

           // The four headers are task id, sub type, name and description. The ids list grows in
           // step with datas, so ids.get(k) is the key of data row k.
           String[] headers = { "任务ID","子任务类型","名称" , "描述"};
           List<List<String>> datas = new java.util.ArrayList<List<String>>();
           List<String> ids = new java.util.ArrayList<String>();

           GeneralMonitorConf conf = null;
           // A null list gives a table with headers only and no checked row.
           if (confsList!=null) {
               for (int i=0; i<confsList.size(); i++) {
            	   conf = (GeneralMonitorConf) confsList.get(i);
            	   List<String> rowData = new java.util.ArrayList<String>();
            	   rowData.add(conf.getTaskId());
            	   rowData.add(conf.getSubType());
            	   rowData.add(conf.getName());
            	   rowData.add(conf.getDescription());
                   datas.add(rowData);
                   // The key joins task id and sub type with a dot, so T1 and S2 give "T1.S2".
                   // view splits this back at the first dot.
                   ids.add(conf.getTaskId() + "." + conf.getSubType());
                 }
           }

           ListTableDataModel listModel = new ListTableDataModel();
           listModel.setTableData(headers, datas);
           TableDataModel confListModel = listModel;

           // Each wrapper takes the previous model, in the order radio buttons, sorting, querying,
           // paging. The radio field is named ID, the parameter view reads, inside the form
           // queryResultForm.
           confListModel = new RadioButtonTableDataModel(confListModel);
           ( (RadioButtonTableDataModel) confListModel).setRadioButtonId("ID");
           ( (RadioButtonTableDataModel) confListModel).addForm(
                   new FormDefine(
                           "queryResultForm",
                           "temp",
                           0,0,Integer.MAX_VALUE,Integer.MAX_VALUE
                   )
           );

           //设置每一行记录的选择ID
           for (int i=0;i<confListModel.getRowCount();i++) {
               // Row 0 is the header and gets an empty value; data row i takes ids.get(i - 1), the
               // id of configuration i - 1.
               if (i==0)
            	   ( (RadioButtonTableDataModel) confListModel).setValue(i, "");
               else
            	   ( (RadioButtonTableDataModel) confListModel).setValue(i, ids.get(i - 1).toString());
               // Row 1, the first configuration, is preselected; with no configuration only the
               // header row 0 exists, so no row is checked.
               if (i==1) //设置第1行单选框被选中
            	   ( (RadioButtonTableDataModel) confListModel).setCheckedRow(i);
           }


           //包装排序
           confListModel = new SortableTableDataModel(request, confListModel);
           // The sortable layer is kept as a typed reference because the sort link and
           // SortableTableViewModel need it after more layers are wrapped around it.
           SortableTableDataModel sortableModel = (SortableTableDataModel) confListModel;
           // sort() runs on this layer before the query and paging layers are added on top.
           sortableModel.sort();

           // The sort link carries contextId so the next request returns to the same context and
           // its stored query model.
           sortableModel.setSortPageLink("openQuery.do?methodToCall=openQuery&contextId="+contextId);

           // The query model is stored in FunctionContext under this contextId. It is built only
           // on the first request of a context, from the default model of the current data model,
           // and reused afterwards.
           QueryModel queryModel = (QueryModel) FunctionContext.getAttribute(
                   contextId + "", request, "queryModel");
           if (queryModel == null) {
               queryModel = QueryModelHelper.getDefaultQueryModel(confListModel);
               // drop the first query field
               queryModel.getFields().remove(0);
               // The request is read into the model only when the model is created; later requests
               // in the same context keep the stored model unchanged.
               queryModel.fillCommonQueryData(request);
               FunctionContext.setAttribute(
                       contextId + "", request, "queryModel", queryModel);
           }

           //包装查询
           confListModel = new QueryTableDataModel(confListModel, request, queryModel , 1, 0,
                                                   "/oamp/common/jsp/monitor/conf/openQuery.do?methodToCall=openQuery");

           //包装分页
           confListModel = new MultiplePagesTableDataModel(confListModel,
                                                          request,
                                                          1, 0);
           //设置分页连接
           MultiplePagesTableDataModel pagesModel = (MultiplePagesTableDataModel) confListModel;
           // Like the sort link, the paging link carries contextId.
           pagesModel.setShowPageLink("openQuery.do?methodToCall=openQuery&contextId=" + contextId);

           request.setAttribute("dataModel", confListModel);

           // View models wrap in the order abstract, sortable, common list, multiple pages. The
           // sortable and paging view models receive the typed data layers kept above.
           TableViewModel viewModel = new AbstractTableViewModel(confListModel);

           viewModel = new SortableTableViewModel(viewModel, sortableModel);

           viewModel = new CommonListTableViewModel(viewModel);

           viewModel = new MultiplePagesTableViewModel(
                       viewModel, pagesModel);

           request.setAttribute("viewModel", viewModel);


           // contextId is exposed to the view as an Integer request attribute.
           request.setAttribute("contextId", new Integer(contextId));


           return mapping.findForward("success");

       }
       finally{
           // As in update, close errors are ignored so they cannot replace the forward or an
           // exception already leaving the method.
           try{
               UtilDAO.closeConnection(dt);
           }
           catch(Exception e){}
       }
   }


}
