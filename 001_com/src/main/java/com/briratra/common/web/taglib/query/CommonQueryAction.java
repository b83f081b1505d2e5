/*
 * Finds a query definition, collects the submitted values of its fields, stores them under a new
 * function context id, and redirects to a caller-given local address that carries that id. When no
 * "id" parameter is sent, the definition comes from the session. Otherwise it comes from
 * QQueryXMLFileParser. A missing definition or a rejected submitAddr forwards to "failure".
 */
package com.briratra.common.web.taglib.query;

import com.briratra.common.web.util.FunctionContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CommonQueryAction extends Action {
	public ActionForward execute(
						ActionMapping mapping,
						ActionForm actionForm,
						HttpServletRequest request,
						HttpServletResponse response) {
		QQueryDefine queryDefine = null;
		if(request.getParameter("id") == null) {
			queryDefine = (QQueryDefine) request.getSession().getAttribute("customQueryDefine");
			if(queryDefine == null) {
				return mapping.findForward("failure");
			}
		}
		// This is null here only when "id" was sent, because the session branch either sets a
		// definition or returns.
		if(queryDefine == null) {
			queryDefine = QQueryXMLFileParser.parseQueryDefine(request.getParameter("id"));
		}
		if(queryDefine == null) {
			return mapping.findForward("failure");
		}
		List fields = queryDefine.getFields();
		Map<QQueryField, String> queryData = new HashMap<QQueryField, String>();
		String value = null;
		for (int i = 0; i < fields.size(); i++) {
			QQueryField field = (QQueryField) fields.get(i);
			// A non-negative fieldId reads the raw parameter named by the field id. A negative one
			// lets the edit type build the value from the request.
			if(field.getFieldId() >= 0) {
				value = request.getParameter(field.getId());
			} else {
				value = field.getEditType().parseRequest(request, field.getId());
			}
			// Null and empty values are left out of the map, and kept values are trimmed.
			if(value != null && !value.equals("")) {
				queryData.put(field, value.trim());
			}
		}
		int contextId = FunctionContext.newContextId();
		FunctionContext.setAttribute(contextId + "", request, "COMMON_QUERY_DATA", queryData);
		
		String submitAddr = request.getParameter("submitAddr");
		if (!isLocalAddress(submitAddr)) {
			return mapping.findForward("failure");
		}
		// If the address already has a query string, contextId is appended with "&". For example,
		// "list.do?a=1" becomes "list.do?a=1&contextId=7".
		if (submitAddr.indexOf("?") > 0) {
			submitAddr +=  ("&contextId=" + contextId);
		}else{
			submitAddr +=  ("?contextId=" + contextId);			
		}
		
		String isFromGwt = request.getParameter("isFromGwt");
		if( isFromGwt != null ){
			submitAddr +=  ("&isFromGwt=" + isFromGwt )  ;
		}
		return new ActionForward(submitAddr, true);
	}

	private static boolean isLocalAddress(String addr) {
		if (addr == null) {
			return false;
		}
		for (int i = 0; i < addr.length(); i++) {
			if (addr.charAt(i) < 0x20 || addr.charAt(i) == 0x7f) {
				return false;
			}
		}
		String path = addr.trim();
		if (path.startsWith("//") || path.startsWith("\\") || path.startsWith("/\\")) {
			return false;
		}
		int end = path.length();
		int[] stops = { path.indexOf('/'), path.indexOf('?'), path.indexOf('#') };
		for (int i = 0; i < stops.length; i++) {
			if (stops[i] >= 0 && stops[i] < end) {
				end = stops[i];
			}
		}
		return path.substring(0, end).indexOf(':') < 0;
	}
}
