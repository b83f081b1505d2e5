/*
 * Struts dispatch action with one step, showUserList, which constructs a MoniUserGroupDAO without
 * keeping it and returns null, which in Struts means no forward is taken and the response is left
 * as written.
 */
package com.briratra.common.monitor.alarm.struts.action;

import com.briratra.common.monitor.alarm.dao.MoniUserGroupDAO;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class MonitorUserAction extends DispatchAction{

	public ActionForward showUserList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		new MoniUserGroupDAO();
		return null;
	}

}
