/*
 * Adds setters to IActionDefine so a definition's function id, name, query id, commands and views
 * can be filled in after it is built.
 */
package com.briratra.common.web.qlv;

import com.briratra.common.web.qlv.view.IViewDefine;

import java.util.List;

public interface IExtendActionDefine extends IActionDefine {
	void setFuncId(String funcId);

	void setFuncName(String funcName);

	void setQueryDefineId(String queryDefineId);

	void setTableCommandList(List<ITableCommand> tableCommandList);

	void addTableCommand(ITableCommand tableCommand);

	void addViewDefine(IViewDefine viewDefine);
}
