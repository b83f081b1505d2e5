/*
 * Describes one function's query/list/view screen as sent to the client over GWT-RPC: its id and
 * name, query definition, table commands, table data, view definition and addresses, plus the
 * current operation and view type. QLVPanel reads getCurrentOper to choose between the
 * query-plus-table layout and the single view layout. QueryPanel posts its form to
 * getQuerySubmitAddr.
 */
package com.briratra.common.web.gwt.client.ui.qlv;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.ICustomSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.taglib.query.GwtQQueryDefine;
import com.briratra.common.web.gwt.client.ui.qlv.taglib.table.GwtListTableDataModel;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewDefine;

import java.util.List;

/**
 * 此接口的所有对象，都必须实现IsSerializable（为了能够通过GWT-RPC进行传输数据），
 * 同时必须实现无参构造函数
 * 
 */
public interface IQLVModel extends IsSerializable,ICustomSerializable {

	/**
	 * Values for getCurrentOper. QLVPanel builds the query layout only for OPER_QUERY and shows
	 * the view panel for any other value.
	 */
	public final static String OPER_VIEW = "view";
	public final static String OPER_QUERY = "query";
	
	
	/**
	 * Values returned by getCurrentViewType.
	 */
	public final static int MODIFY = 0;
	public final static int ADD = 1 ;
	public final static int VIEW = 2 ;
	
	public String getFuncId();

	public String getFuncName();
	public GwtQQueryDefine getQueryDefine();

	public List<ITableCommand> getTableCommandsList();

	public ITableCommand getTableCommand(String commandId);

	public IViewDefine getViewDefine();

	public String getActionUrl();

	public GwtListTableDataModel getTableModel();

	public String getContextPath();
	
	public String getQuerySubmitAddr();
	
	public String getCurrentOper();
	public void setCurrentOper(String currentOper);
	
	/**
	 * 返回当前视图类型：MODIFY、ADD 或 VIEW
	 */
	public int getCurrentViewType();
	
	
	/**
	 * 得到contextid
	 */
	public int getContextId();
	
}
