/*
 * Describes one table page: a function id and name, a query definition id, table commands listed
 * or found by id, view definitions found by id, and processQuery, which turns the HTTP request and
 * table request into a QueryResult.
 */
package com.briratra.common.web.qlv;

import com.briratra.common.web.qlv.view.IViewDefine;
import com.briratra.common.web.query.CreateQueryTableRequest;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public interface IActionDefine {
    String getFuncId();

	String getFuncName();

	String getQueryDefineId();

	List<ITableCommand> getTableCommandList();

	ITableCommand getTableCommand(String cmdId);

	IViewDefine getViewDefine(String viewDefineId);

    QueryResult processQuery(HttpServletRequest request,
            CreateQueryTableRequest queryReq) throws QLVException;

}
