/*
 * Builds a read-only list page of system applications. It checks the caller's rights for the
 * sysApp function and reads the application list from SysAppBO. Each entry becomes a three-column
 * row of type, name and a status label. The rows go to the table tag models through the request
 * attributes dataModel and viewModel before forwarding to sysapplist.
 */
package com.briratra.common.monitor.alarm.struts.action;

import com.briratra.common.monitor.alarm.bo.SysAppBO;
import com.briratra.common.monitor.alarm.struts.form.SysAppForm;
import com.briratra.common.web.rights.memoryright.Rights;
import com.briratra.common.web.taglib.table.common.AbstractTableViewModel;
import com.briratra.common.web.taglib.table.common.TableViewModel;
import com.briratra.common.web.taglib.table.listTable.CommonListTableViewModel;
import com.briratra.common.web.taglib.table.listTable.ListTableDataModel;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SysAppAction extends Action {

	public ActionForward execute(ActionMapping mapping,
			ActionForm form ,
			HttpServletRequest request ,
			HttpServletResponse response) throws Exception {

		// The function code is selected before the check, so the check applies to this page's
		// function. A failed check returns the login forward and reads nothing.
		Rights.moveTo(request, Rights.getCorrespond_Func_code(request,"oamp.monitor.sysApp"));
		if (!Rights.check(request)) {
			 return mapping.findForward("login");
		}

		SysAppBO bo = new SysAppBO();

		// Each element is cast to SysAppForm. A null list yields a table with the headers and no
		// rows.
		List data = bo.getSysAppList();
		String[] headers = { "应用类型","应用名称", "当前运行状态" };
		List<List> datas = new ArrayList();
		String statusName = null;
		SysAppForm sysAppForm = null;

		if (data != null ) {
			for ( int i=0; i<data.size(); i++ ){
				sysAppForm = (SysAppForm)data.get(i);
				List<String> rowData = new java.util.ArrayList<String>();
				rowData.add(sysAppForm.getAppType() );
				rowData.add(sysAppForm.getAppName() );
				// Codes 1, 2 and 3 each get their own label. Any other value gets the fallback
				// label, including 0, the int default of a form whose status was never set.
				switch ( sysAppForm.getCurRunStatus() ) {
					case 1:
						statusName = "正常";
						break;
					case 2:
						statusName = "有风险";
						break;
					case 3:
						statusName = "掉线";
						break;
					default:
						statusName = "未知";
						break;
				}

				rowData.add( statusName );

				datas.add(rowData);
			}
		}

		ListTableDataModel listModel = new ListTableDataModel();
		listModel.setTableData(headers, datas);

		request.setAttribute("dataModel", listModel);
		TableViewModel viewModel = new AbstractTableViewModel(listModel);
		viewModel = new CommonListTableViewModel(viewModel);
		request.setAttribute("viewModel", viewModel);

		return mapping.findForward("sysapplist");
	}

}
