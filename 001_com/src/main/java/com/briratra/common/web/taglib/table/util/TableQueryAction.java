/*
 * Starts a query-editing round. When the session holds a "currentQueryModel" and the request has a
 * "submitAddr", it puts both on the request, keeps the address in the session and forwards to
 * "query"; otherwise it forwards to "failure".
 */
package com.briratra.common.web.taglib.table.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TableQueryAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
            HttpServletResponse response) {
        HttpSession session = request.getSession();
        QueryModel queryModel = (QueryModel) session.getAttribute("currentQueryModel");
        String submitAddr = request.getParameter("submitAddr");
        if (queryModel != null && submitAddr != null) {
            request.setAttribute("submitAddr", submitAddr);
            request.setAttribute("queryModel", queryModel);
            // Kept in the session so that QuerySubmitAction can fall back to it when later
            // requests leave out "submitAddr".
            session.setAttribute("submitAddr", submitAddr);
            return mapping.findForward("query");
        } else {
            return mapping.findForward("failure");
        }
    }
}
