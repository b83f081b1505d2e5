/*
 * Reads the query values stored for the current context in FunctionContext under
 * COMMON_QUERY_DATA. The context id comes from the contextId request parameter, or -1 when it is
 * missing or not a number. The stored map is keyed by QQueryField definitions and holds string
 * values.
 */
package com.briratra.common.web.taglib.table.util;

import com.briratra.common.web.taglib.query.QQueryField;
import com.briratra.common.web.util.FunctionContext;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class QueryDataFinder {

	/**
	 * 判断未查询value
	 * 
	 * @param request
	 * @return
	 */
	public static boolean isQueryNull(HttpServletRequest request) {
		int contextId = -1;
		try {
			// parseInt throws on null or non-numeric text, so contextId=abc ends up as -1.
			contextId = Integer.parseInt(request.getParameter("contextId"));
		} catch (Exception ee) {
			contextId = -1;
		}
		Map queryData = null;
		try {
			// A failure reading the context, a null map or an empty map all count as no query
			// having been made.
			queryData = (Map) FunctionContext.getAttribute(contextId + "", request, "COMMON_QUERY_DATA");
		} catch (Exception eee) {
			return true;
		}
		if (queryData == null) {
			return true;
		} else {
			if ((queryData).size() == 0) {
				return true;
			}
		}

		return false;

	}

	/**
	 * 
	 * 获取查询值
	 * 
	 * @param request
	 * @param field  查询字段id
	 * @return
	 */
	public static String getCurrentQueryData(HttpServletRequest request, String field) {
		int contextId = -1;
		try {
			contextId = Integer.parseInt(request.getParameter("contextId"));
		} catch (Exception ee) {
			contextId = -1;
		}
		// The numeric context id is turned back into text, so a bad parameter looks up context
		// "-1".
		return getCurrentQueryData(request, field, contextId + "");
	}

	public static String getCurrentQueryData(HttpServletRequest request, String field, String contextId) {
		Map queryData = null;
		try {
			queryData = (Map) FunctionContext.getAttribute(contextId + "", request, "COMMON_QUERY_DATA");
		} catch (Exception eee) {
			return null;
		}
		if (queryData == null) {
			return null;
		} else {
			// Keys are field definitions, not ids, so the map is scanned for the first key whose
			// id equals field; no match gives null.
			Iterator iter = queryData.keySet().iterator();
			while (iter.hasNext()) {
				QQueryField fieldDefine = (QQueryField) iter.next();
				if (fieldDefine.getId().equals(field)) {
					return (String) queryData.get(fieldDefine);
				}
			}
		}
		return null;
	}
}
