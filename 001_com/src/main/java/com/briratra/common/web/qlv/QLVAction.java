/*
 * Serves as the Struts DispatchAction base for query-list-view pages, where a subclass supplies
 * the action define through getActionDefine and prepares it in initData. openQuery runs the
 * define's query and renders the table, executeTableCommand runs a row command on the selected
 * ids, and executeViewCommand parses, validates and executes a submitted view form. Each entry
 * point first requires a logged-in work number, then calls initData, notifies the "WebFrame.QLV"
 * extension points, and checks the right named by getFuncAlias. Command results are dispatched by
 * type: OkErrorCommandResult picks a success or failure forward, ExportCommandResult streams a
 * zip, and ForwardCommandResult opens a view. When isFromGwt is "true", answers are stored in
 * GwtAsyncResultCache and their id is forwarded to QLV_GWT_RESULT_ID instead of rendering a JSP.
 */
package com.briratra.common.web.qlv;

import com.briratra.common.web.edittype.EditTypeContext;
import com.briratra.common.web.edittype.IFieldEditType;
import com.briratra.common.web.edittype.InvalidEditValueException;
import com.briratra.common.web.extentpoint.IWebFrameQLVExtentPoint;
import com.briratra.common.web.gwt.client.ui.qlv.command.AlertCommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.command.QLVCommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.command.ReLoginCommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.impl.DefaultQLVModel;
import com.briratra.common.web.gwt.client.ui.qlv.view.impl.CommonViewDefine;
import com.briratra.common.web.plugins.common.Plugins;
import com.briratra.common.web.plugins.extentpoint.ExtentionRegistry;
import com.briratra.common.web.plugins.extentpoint.IExtentPoint;
import com.briratra.common.web.qlv.command.ExportCommandResult;
import com.briratra.common.web.qlv.command.ForwardCommandResult;
import com.briratra.common.web.qlv.command.OkErrorCommandResult;
import com.briratra.common.web.qlv.gwt.GwtAsyncResultCache;
import com.briratra.common.web.qlv.impl.DefaultCommandContext;
import com.briratra.common.web.qlv.validate.IValidate;
import com.briratra.common.web.qlv.validate.ValidateFactory;
import com.briratra.common.web.qlv.view.IActionFormConverter;
import com.briratra.common.web.qlv.view.ICommandContextAware;
import com.briratra.common.web.qlv.view.IViewCommand;
import com.briratra.common.web.qlv.view.IViewDefine;
import com.briratra.common.web.qlv.view.impl.IViewField;
import com.briratra.common.web.qlv.view.impl.ViewPartModel;
import com.briratra.common.web.query.CreateQueryTableRequest;
import com.briratra.common.web.query.OpenQueryMethod;
import com.briratra.common.web.rights.memoryright.Rights;
import com.briratra.common.web.taglib.query.QQueryDefine;
import com.briratra.common.web.taglib.query.QQueryField;
import com.briratra.common.web.taglib.query.QQueryXMLFileParser;
import com.briratra.common.web.taglib.table.listTable.ListTableDataModel;
import com.briratra.common.web.taglib.table.util.QueryModel;
import com.briratra.common.web.taglib.table.util.QueryModel.QueryGroup;
import com.briratra.common.web.taglib.table.util.QueryModel.QueryLeaf;
import com.briratra.common.web.util.FunctionContext;
import com.briratra.common.web.util.OAMPResourceUtil;
import com.briratra.common.web.util.struts.WrapHttpServletRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * Query List View组件，QLV，需要Action继承的基类
 */
public abstract class QLVAction extends DispatchAction
{
	/**
	 * Used only in executeViewCommand, to warn when a converted value cannot be copied onto the
	 * ActionForm.
	 */
	private static Logger logger = Logger.getLogger(QLVAction.class);
	/**
	 * Prefix of every right alias built by getFuncAlias, and also exposed to the query page as the
	 * "appId" attribute; resolved once per instance in the constructor.
	 */
	protected String appId = null;

	/**
	 * Resolves appId in three steps: the plugin registry entry for the concrete subclass name,
	 * then the APP_ID resource, then the fixed default. A failing resource lookup is ignored so
	 * that it falls through to the default, which means appId is never null after construction.
	 */
	public QLVAction()
	{
		appId = Plugins.getInstance().getQlvAppId(getClass().getName());

		if (appId == null) {
			try {
				appId = OAMPResourceUtil.getString("APP_ID");
			} catch (Exception e) {
			}
		}
		if (appId == null) {
			appId = "oamp";
		}
	}

	/**
	 * Each entry point calls this many times after initData. The extension points receive its
	 * result in postInit and commands are then looked up on it again, so changes made in postInit
	 * are seen only if the same define object is returned within a request.
	 */
	protected abstract IActionDefine getActionDefine();

	/**
	 * Called in every entry point right after the login check and before the extension points'
	 * postInit, so per-request setup of the define belongs here.
	 */
	protected abstract void initData(HttpServletRequest request);

	/**
	 * Wraps a single define string in a one-element array so that it shares the parsing path of
	 * the array overload.
	 */
	protected List<IValidate> p(String define)
	{
		return p(new String[] { define });
	}

	protected List<IValidate> p(String[] defineList)
	{
		// Subclasses use these helpers to build validator lists; parsing is done entirely by
		// ValidateFactory.
		return ValidateFactory.parseDefineStrs(defineList);
	}

	/**
	 * 得到一个Action Method 对应的权限别名
	 * 
	 * @param actionId
	 * @param method
	 * @return
	 */
	protected String getFuncAlias(String actionId, String method)
	{
		// Example: appId "oamp", actionId "user", method "openQuery" gives "oamp.user.openQuery",
		// which the entry points pass to Rights.getCorrespond_Func_code to find the right code.
		return appId + "." + actionId + "." + method;
	}

	/**
	 * 将泛化的数据模型ITableData转换为ListTableDataModel
	 * 
	 * @param tableData
	 * @return
	 */
	protected ListTableDataModel convertTableDataModel(ITableData tableData)
	{
		// Only commands flagged visible in the table row become the trailing column of links; the
		// others are left for the page's own command list.
		List<ITableCommand> commandList = getActionDefine().getTableCommandList();
		List<ITableCommand> commandsInRow = new ArrayList<ITableCommand>();
		for (int i = 0; i < commandList.size(); i++) {
			if (commandList.get(i).isVisibleInTableRow()) {
				commandsInRow.add(commandList.get(i));
			}
		}

		List<List> datas = new ArrayList<List>();
		List<List> htmls = new ArrayList<List>();

		String[] headers = null;
		// The header array is one slot wider when any row command exists. For example, 3 data
		// columns plus row commands give 4 headers, and the last one is set to "" below.
		if (commandsInRow.size() > 0) {
			headers = new String[tableData.getColumnCount() + 1];
		} else {
			headers = new String[tableData.getColumnCount()];
		}
		for (int i = 0; i < tableData.getColumnCount(); i++) {
			headers[i] = tableData.getHeader(i);
		}
		if (commandsInRow.size() > 0) {
			headers[headers.length - 1] = "";
		}

		// rowData and rowHtml stay index-aligned column by column, and the command cell is
		// appended to both, so every row has the same width as headers.
		for (int i = 0; i < tableData.getRowCount(); i++) {
			List<Object> rowData = new ArrayList<Object>();
			List<Object> rowHtml = new ArrayList<Object>();
			for (int j = 0; j < tableData.getColumnCount(); j++) {
				rowData.add(tableData.getData(i, j));
				rowHtml.add(tableData.getHTML(i, j));
			}
			if (commandsInRow.size() > 0) {
				StringBuffer commandStr = new StringBuffer();
				for (int k = 0; k < commandsInRow.size(); k++) {
					ITableCommand command = commandsInRow.get(k);
					// Each link calls a page JavaScript function named commandId + "_click" with
					// the row ID quoted. For example, command "del" on row ID 7 yields <a
					// href="javascript:del_click( '7' )">name</a> followed by a space. The row ID
					// must be non-null, because toString is called on it.
					commandStr.append("<a href=\"javascript:" + command.getCommandId() + "_click( '");
					commandStr.append(tableData.getID(i).toString() + "' )\">");
					commandStr.append(command.getCommandName() + "</a> ");
				}
				rowData.add(commandStr.toString());
				rowHtml.add(commandStr.toString());
			}
			datas.add(rowData);
			htmls.add(rowHtml);
		}

		ListTableDataModel dataModel = new ListTableDataModel();
		// Headers, raw values and HTML values are handed over together; no sorting or paging is
		// applied here.
		dataModel.setTableData(headers, datas, htmls);

		return dataModel;
	}

	/**
	 * 操作框架在执行openQuery方法后执行的Hook方法，处理一些定制化需求
	 * 
	 * @param request
	 * @param response
	 */
	protected void postOpenQuery(HttpServletRequest request, HttpServletResponse response) {
	}

	public ActionForward openQuery(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws Exception
	{

		// With no work number in the session, every caller, GWT included, is sent to "login"
		// before initData runs; only the later rights failure answers GWT callers differently.
		if (Rights.getWorkNo(request) == null) {
			return mapping.findForward("login");
		}

		initData(request);

		// The same extension list is reused after the query for postOpenQuery; a null list simply
		// skips both notifications.
		List<IExtentPoint> extList = ExtentionRegistry.findExtentions("WebFrame.QLV");
		if (extList != null) {
			for (int i = 0; i < extList.size(); i++) {
				IExtentPoint ext = extList.get(i);
				if (ext instanceof IWebFrameQLVExtentPoint) {
					((IWebFrameQLVExtentPoint) ext).postInit(getActionDefine());
				}
			}
		}

		String isFromGwt = request.getParameter("isFromGwt");
		// moveTo receives the function code mapped from "<appId>.<funcId>.openQuery" before check
		// runs, so the check applies to this method's right.
		String alias = getFuncAlias(getActionDefine().getFuncId(), "openQuery");
		Rights.moveTo(request, Rights.getCorrespond_Func_code(request, alias));
		if (!Rights.check(request)) {
			if (isFromGwt != null && isFromGwt.equals("true"))
			{
				// A GWT caller gets a ReLoginCommandResult through the cache id, because a forward
				// to the login page would not be rendered by the client.
				String resultId = GwtAsyncResultCache.putNewResult(new ReLoginCommandResult());
				request.setAttribute("resultId", resultId);
				return mapping.findForward("QLV_GWT_RESULT_ID");
			} else {
				return mapping.findForward("login");
			}
		}

		// The context id ties this query to its saved state. It is embedded in the paging and sort
		// links and used later to look up the queryModel in FunctionContext.
		int contextId = OpenQueryMethod.getQueryContextId(request);

		CreateQueryTableRequest queryReq = new CreateQueryTableRequest();
		// Rows get a first-column checkbox bound to "id". The ID list stays null until the result
		// is known, and it is filled from the table data after the query.
		queryReq.setCheckboxOrRadioButtionID("id");
		queryReq.setNeedCheckBoxInFirstColumn(true);
		queryReq.setCheckboxOrRadioButtionIDList(null);
		queryReq.setSupportQuery(true);
		// Example: with URI "/app/user.do" and contextId 5, the query link is
		// "/app/user.do?methodToCall=openQuery", while the paging and sort links add
		// "&contextId=5". The query link carries no context id.
		queryReq.setQueryLink(request.getRequestURI() + "?methodToCall=openQuery");
		queryReq.setMultiplePageLink(request.getRequestURI() + "?methodToCall=openQuery&contextId=" + contextId);
		queryReq.setSortPageLink(request.getRequestURI() + "?methodToCall=openQuery&contextId=" + contextId);
		queryReq.setSortable(true);
		queryReq.setContextId(contextId);

		QueryResult queryResult = null;
		try {
			queryResult = getActionDefine().processQuery(request, queryReq);
		} catch (QLVException e) {
			// A message the define already placed in errMsg is kept; the generic text is used only
			// when none was set.
			if (request.getAttribute("errMsg") == null) {
				request.setAttribute("errMsg", "查询失败，请稍候再试！");
			}
			return mapping.findForward("operFailedAndGoBack");
		}

		// The table is converted from the result's data, and then queryReq is replaced by the
		// request the define returns, so later settings apply to that returned request.
		ListTableDataModel dataModel = convertTableDataModel(queryResult.getTableData());

		queryReq = queryResult.getQueryRequest();
		// Checkbox IDs come from the same table data as the rows, so each checkbox matches its
		// row.
		queryReq.setCheckboxOrRadioButtionIDList(queryResult.getTableData().getIdsList());

		// Paging and sorting state are processed with the final request, the converted model and
		// the same context id that the links carry.
		OpenQueryMethod.processQuery(queryReq, request, dataModel, contextId);

		// These attributes feed the common query page; customQueryDefine is read back by
		// processQueryResultForGwt.
		request.setAttribute("customQueryDefine", queryReq.getCustomQueryDefine());
		request.setAttribute("pagePositionInfo", queryReq.getPagePositionInfo());
		request.setAttribute("queryDefineId", getActionDefine().getQueryDefineId());
		request.setAttribute("funcName", getActionDefine().getFuncName());
		request.setAttribute("commandsList", getActionDefine().getTableCommandList());
		request.setAttribute("appId", appId);

		request.setAttribute("addtable", queryResult.getAddcode());

		request.setAttribute("funcId", getActionDefine().getFuncId());
		// The context path is removed. For example, context "/app" and URI "/app/user.do" give
		// "/user.do".
		request.setAttribute("requestURI", request.getRequestURI().substring(request.getContextPath().length()));
		// The subclass hook and then the extensions' postOpenQuery run after all attributes are
		// set, so they can read or overwrite them.
		postOpenQuery(request, response);
		if (extList != null) {
			for (int i = 0; i < extList.size(); i++) {
				IExtentPoint ext = extList.get(i);
				if (ext instanceof IWebFrameQLVExtentPoint) {
					((IWebFrameQLVExtentPoint) ext).postOpenQuery(getActionDefine());
				}
			}
		}

		if (isFromGwt != null && isFromGwt.equals("true")) {
			// The GWT path returns here, so the configured success forward is never looked up for
			// GWT callers.
			String resultId = processQueryResultForGwt(request, queryReq, contextId, queryResult.getTableData());
			request.setAttribute("resultId", resultId);
			return mapping.findForward("QLV_GWT_RESULT_ID");
		}

		// The forward name has the form "<funcId>.openQuery.success", for example
		// "user.openQuery.success", and falls back to QLV_COMMON_QUERY when the mapping lacks it.
		ActionForward forward = mapping.findForward(getActionDefine().getFuncId() + "." + "openQuery" + "." + "success");
		if (forward == null) { //如果没有配置，使用通用的查询页面
			forward = mapping.findForward("QLV_COMMON_QUERY");
		}
		return forward;
	}

	/**
	 * Builds a DefaultQLVModel for the GWT client, stores it in GwtAsyncResultCache and returns
	 * the cache id. UnsupportedEncodingException comes from encoding the submit address with GBK.
	 */
	private String processQueryResultForGwt(HttpServletRequest request, CreateQueryTableRequest queryReq, int contextId, ITableData tableData)
			throws UnsupportedEncodingException
	{
		DefaultQLVModel qlvModel = new DefaultQLVModel();
		qlvModel.setActionUrl(request.getRequestURI());
		qlvModel.setContextId(contextId);
		qlvModel.setContextPath(request.getContextPath());
		qlvModel.setCurrentOper("query");
		// View type 1 is the same value that processViewResultForGwt uses for the "addView"
		// operation.
		qlvModel.setCurrentViewType(1);
		qlvModel.setFuncId(getActionDefine().getFuncId());
		qlvModel.setFuncName(getActionDefine().getFuncName());

		// A custom query define set by OpenQueryMethod is kept in the session, and the submit
		// address then carries no id parameter. Otherwise the define is parsed from the query
		// define id, if the action names one.
		QQueryDefine queryDefine = (QQueryDefine) request.getAttribute("customQueryDefine");
		// This flag decides below whether the submit address carries "&id=<queryDefineId>".
		boolean isCustomQueryDefine = false;
		if (queryDefine == null && getActionDefine().getQueryDefineId() != null) {
			queryDefine = QQueryXMLFileParser.parseQueryDefine(getActionDefine().getQueryDefineId());
		} else if (queryDefine != null) {
			isCustomQueryDefine = true;
			request.getSession().setAttribute("customQueryDefine", queryDefine);
		}
		if (queryDefine != null) {
			// The model saved under the context id (as a string) holds the current criteria in its
			// root group. Without it the list is empty, so no field gets a prefilled value.
			QueryModel queryModel = (QueryModel) FunctionContext.getAttribute(contextId + "", request, "queryModel");

			List<QueryLeaf> queryLeafs;
			if (queryModel != null) {
				QueryGroup queryData = queryModel.getQueryData();
				queryLeafs = queryData.getChildren();
			} else {
				queryLeafs = new LinkedList<QueryLeaf>();
			}

			List<QQueryField> fields = queryDefine.getFields();
			QQueryField field;
			QueryLeaf queryItem;
			Map<String, String> valuesMap = new HashMap<String, String>();
			// For each define field, the first leaf whose field id matches supplies the value,
			// keyed by the field's id. Fields with no matching leaf get no entry in valuesMap.
			for (int i = 0; i < fields.size(); i++) {
				field = fields.get(i);
				for (int dataIndex = 0; dataIndex < queryLeafs.size(); dataIndex++) {
					queryItem = queryLeafs.get(dataIndex);
					if (queryItem.getFieldId() == field.getFieldId()) {
						valuesMap.put(field.getId(), queryItem.getFieldValue());

						break;
					}
				}
			}

			qlvModel.setQueryDefine(queryDefine.adaptToGwt(valuesMap));
		}

		// The GWT query form posts its fields and isFromGwt to this address, so it names where
		// CommonQueryAction sends the query (this action, context-relative) and always has a "?".
		String querySubmitAddr = request.getContextPath() + "/common/jsp/common/commonQuery.do?submitAddr="
				+ URLEncoder.encode(request.getRequestURI().substring(request.getContextPath().length()) + "?methodToCall=openQuery", "GBK")
				+ (isCustomQueryDefine ? "" : ("&id=" + getActionDefine().getQueryDefineId()));
		// Example: context "/app", URI "/app/user.do" and define id "q1" give
		// "/app/common/jsp/common/commonQuery.do?submitAddr=%2Fuser.do%3FmethodToCall%3DopenQuery&id=q1".
		qlvModel.setQuerySubmitAddr(querySubmitAddr);

		// Every table command is adapted, including those not visible in rows, unlike
		// convertTableDataModel, which keeps only row-visible ones.
		List<ITableCommand> tableCommandList = getActionDefine().getTableCommandList();
		List<com.briratra.common.web.gwt.client.ui.qlv.ITableCommand> gwtTableCommandList = new ArrayList<com.briratra.common.web.gwt.client.ui.qlv.ITableCommand>();
		for (int i = 0; i < tableCommandList.size(); i++) {
			gwtTableCommandList.add(tableCommandList.get(i).adaptToGwt());
		}
		qlvModel.setTableCommandsList(gwtTableCommandList);

		// The GWT table model is built from the raw ITableData, not from the ListTableDataModel
		// used on the JSP path.
		qlvModel.setTableModel(OpenQueryMethod.processGwtQuery(queryReq, request, tableData, contextId));

		// Both GWT results take the common view define (CommonViewDefine's id "COMMON_VIEW"), adapted
		// for the current operation; an action without a view sends none.
		IViewDefine viewDefine = getActionDefine().getViewDefine("COMMON_VIEW");
		if (viewDefine != null) {
			qlvModel.setViewDefine(viewDefine.adaptToGwt(qlvModel.getCurrentOper()));
		}

		// The caller stores the returned id in the "resultId" request attribute for
		// QLV_GWT_RESULT_ID.
		return GwtAsyncResultCache.putNewResult(new QLVCommandResult(qlvModel));
	}

	/**
	 * Returns null when OPER is missing or unknown, and both callers then answer with a failure
	 * alert. The mapping is modifyView to 0, addView to 1 and view to 2.
	 */
	private String processViewResultForGwt(HttpServletRequest request, ForwardCommandResult openViewCommandResult)
	{
		DefaultQLVModel qlvModel = new DefaultQLVModel();

		Map<String, Object> args = openViewCommandResult.getArgs();
		String oper = (String) args.get("OPER");
		if (oper == null) {
			return null;
		}

		int currentViewType = 1;
		if (oper.equals("modifyView")) {
			currentViewType = 0;
		} else if (oper.equals("addView")) {
			currentViewType = 1;
		} else if (oper.equals("view")) {
			currentViewType = 2;
		} else {
			return null;
		}

		// currentOper is always "view" here, while the actual operation is passed to adaptToGwt.
		// The action define must have a "COMMON_VIEW" view, and its adapted form must be a GWT
		// CommonViewDefine.
		qlvModel.setActionUrl(request.getRequestURI());
		qlvModel.setContextPath(request.getContextPath());
		qlvModel.setCurrentOper("view");
		qlvModel.setCurrentViewType(currentViewType);
		qlvModel.setFuncId(getActionDefine().getFuncId());
		qlvModel.setFuncName(getActionDefine().getFuncName());

		CommonViewDefine viewDefine = (CommonViewDefine) getActionDefine().getViewDefine("COMMON_VIEW").adaptToGwt(oper);
		if (args != null) {
			Iterator<String> iter = args.keySet().iterator();
			while (iter.hasNext()) {
				String argName = iter.next();
				Object argValue = args.get(argName);
				// Every forward argument becomes a hidden field named "ARG_" plus its name. This
				// matches the request attributes used on the JSP path; OPER goes as itself, which the
				// view's submit reads. A null argument value would throw here.
				viewDefine.addHiddenArg(argName.equals("OPER") ? argName : "ARG_" + argName, argValue.toString());
			}
		}

		// The row the view was opened for goes with its submit, as the JSP view adds it.
		if (request.getParameter("id") != null) {
			viewDefine.addHiddenArg("id", request.getParameter("id"));
		}
		// The forward's view data is converted to the GWT ViewModel, so the fields are filled from
		// the command's data.
		viewDefine.setViewModel((com.briratra.common.web.gwt.client.ui.qlv.view.impl.ViewModel) openViewCommandResult.getViewData().adaptToGwt());

		qlvModel.setViewDefine(viewDefine);
		return GwtAsyncResultCache.putNewResult(new QLVCommandResult(qlvModel));
	}

	/**
	 * Runs the table command named by the commandId parameter on every submitted "id" value and
	 * turns its result into a forward, a download or a GWT result.
	 */
	public ActionForward executeTableCommand(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{

		if (Rights.getWorkNo(request) == null) {
			return mapping.findForward("login");
		}

		initData(request);

		List<IExtentPoint> extList = ExtentionRegistry.findExtentions("WebFrame.QLV");
		if (extList != null) {
			for (int i = 0; i < extList.size(); i++) {
				IExtentPoint ext = extList.get(i);
				if (ext instanceof IWebFrameQLVExtentPoint) {
					((IWebFrameQLVExtentPoint) ext).postInit(getActionDefine());
				}
			}
		}

		String isFromGwt = request.getParameter("isFromGwt");
		String commandId = request.getParameter("commandId");
		// Here any isFromGwt value, even one other than "true", selects the GWT alert for an
		// unknown command.
		if (commandId == null || getActionDefine().getTableCommand(commandId) == null) {
			if (isFromGwt != null) {
				request.setAttribute("resultId", GwtAsyncResultCache.putNewResult(new AlertCommandResult("无效的操作命令，请稍候再试！")));
				return mapping.findForward("QLV_GWT_RESULT_ID");
			} else {
				request.setAttribute("errMsg", "无效的操作命令，请稍候再试！");
				return mapping.findForward("operFailedAndGoBack");
			}
		}

		// The command receives a fresh command context for this request before the rights check
		// and before execution.
		ITableCommand tableCommand = getActionDefine().getTableCommand(commandId);

		//set command context
		tableCommand.setCommandContext(new DefaultCommandContext(request));

		// The right alias uses the command's alias. For example, alias "delete" gives
		// "oamp.user.delete" when appId is "oamp" and funcId is "user".
		String alias = getFuncAlias(getActionDefine().getFuncId(), tableCommand.getCommandAlias());
		Rights.moveTo(request, Rights.getCorrespond_Func_code(request, alias));
		if (!Rights.check(request)) {
			if (isFromGwt != null && isFromGwt.equals("true")) {
				String resultId = GwtAsyncResultCache.putNewResult(new AlertCommandResult("抱歉，你没有对应的权限"));
				request.setAttribute("resultId", resultId);
				return mapping.findForward("QLV_GWT_RESULT_ID");
			} else {
				return mapping.findForward("login");
			}
		}

		// These are all the selected row IDs; the array may be null when none were sent, and it is
		// passed to execute unchanged.
		String[] ids = request.getParameterValues("id");

		ICommandResult commandResult = null;
		try {
			// Pre-notification, execution and post-notification share one try. A QLVException from
			// any of them gives the same failure message, and post-notification is skipped if
			// execute throws.
			if (extList != null) {
				for (int i = 0; i < extList.size(); i++) {
					IExtentPoint ext = extList.get(i);
					if (ext instanceof IWebFrameQLVExtentPoint) {
						((IWebFrameQLVExtentPoint) ext).preExecuteTableCommand(getActionDefine(), tableCommand);
					}
				}
			}
			commandResult = tableCommand.execute(ids);
			if (extList != null) {
				for (int i = 0; i < extList.size(); i++) {
					IExtentPoint ext = extList.get(i);
					if (ext instanceof IWebFrameQLVExtentPoint) {
						((IWebFrameQLVExtentPoint) ext).postExecuteTableCommand(getActionDefine(), tableCommand, commandResult);
					}
				}
			}
		} catch (QLVException e) {
			if (isFromGwt != null && isFromGwt.equals("true")) {
				request.setAttribute("resultId", GwtAsyncResultCache.putNewResult(new AlertCommandResult(tableCommand.getCommandName() + "操作失败，请稍候再试！")));
				return mapping.findForward("QLV_GWT_RESULT_ID");
			}
			request.setAttribute("errMsg", tableCommand.getCommandName() + "操作失败，请稍候再试！");
			return mapping.findForward("operFailedAndGoBack");
		}
		if (commandResult == null) {
			if (isFromGwt != null && isFromGwt.equals("true")) {
				request.setAttribute("resultId", GwtAsyncResultCache.putNewResult(new AlertCommandResult(tableCommand.getCommandName() + "操作失败，请稍候再试！")));
				return mapping.findForward("QLV_GWT_RESULT_ID");
			}
			request.setAttribute("errMsg", tableCommand.getCommandName() + "操作失败，请稍候再试！");
			return mapping.findForward("operFailedAndGoBack");
		}

		// A failed OkErrorCommandResult sends GWT callers its description as an alert. JSP callers
		// get errMsg and url attributes and the "<funcId>.<commandId>.failure" forward, or
		// operFailedAndGoBack.
		if (commandResult instanceof OkErrorCommandResult) {
			OkErrorCommandResult okErrorCommandResult = (OkErrorCommandResult) commandResult;
			if (!okErrorCommandResult.isSuccess()) {
				if (isFromGwt != null && isFromGwt.equals("true")) {
					request.setAttribute("resultId", GwtAsyncResultCache.putNewResult(new AlertCommandResult(okErrorCommandResult.getDescription())));
					return mapping.findForward("QLV_GWT_RESULT_ID");
				}
				request.setAttribute("errMsg", okErrorCommandResult.getDescription());
				request.setAttribute("url", okErrorCommandResult.getUrl());
				ActionForward forward = mapping.findForward(getActionDefine().getFuncId() + "." + commandId + "." + "failure");
				if (forward == null) {
					forward = mapping.findForward("operFailedAndGoBack");
				}
				return forward;
			}

			// Without a configured success forward, the flow returns to openQuery. Browsers are
			// redirected, while GWT callers are forwarded on the server with isFromGwt appended,
			// for example "/user.do?methodToCall=openQuery&isFromGwt=true", so that openQuery
			// answers with a GWT result.
			ActionForward forward = mapping.findForward(getActionDefine().getFuncId() + "." + commandId + "." + "success");
			if (forward == null) {
				String forwardUrl = request.getRequestURI().substring(request.getContextPath().length()) + "?methodToCall=openQuery";
				if (isFromGwt != null && isFromGwt.equals("true")) {
					forwardUrl += "&isFromGwt=" + isFromGwt;
					forward = new ActionForward(forwardUrl, false);
				} else {
					forward = new ActionForward(forwardUrl, true);
				}
			}
			return forward;
		} else if (commandResult instanceof ExportCommandResult) {
			// The export packs every regular file directly under the session's folder zip/<session id>
			// in the web root into filename.zip inside that same folder. Subfolders are skipped. If the
			// folder does not exist, no archive is written, and the open below fails.
			String path = request.getSession().getServletContext().getRealPath("/");
			File file = new File(path + File.separator + "zip" + File.separator + request.getSession().getId());

			ExportCommandResult exportCommandResult = (ExportCommandResult) commandResult;
			String filename = exportCommandResult.getFilename();

			if (file.exists()) {
				// The folder is listed before the archive is created in it, so the archive never
				// includes itself.
				File[] children = file.listFiles();

				byte buf[] = new byte[1024];

				ZipOutputStream jos = new ZipOutputStream(new FileOutputStream(file.getAbsolutePath() + File.separator + filename + ".zip"));
				for (int i = 0; i < children.length; i++) {
					if (children[i].isDirectory()) {
						continue;
					}

					ZipEntry jarEntry = new ZipEntry(children[i].getName());
					FileInputStream fin = new FileInputStream(children[i]);
					BufferedInputStream in = new BufferedInputStream(fin);
					// Each file becomes a top-level entry under its bare name, copied in 1 KB
					// chunks until read returns -1.
					jos.putNextEntry(jarEntry);
					//Transfer bytes from the file to the ZIP file
					int len;
					while ( (len = in.read(buf)) >= 0) {
						jos.write(buf, 0, len);
					}

					in.close();
					jos.closeEntry();
				}
				jos.close();
			}

			//IO to browser
			byte[] buf = new byte[10000];
			File zipFile = new File(file.getAbsolutePath() + File.separator + filename + ".zip");

			// The GBK bytes of the name are reinterpreted as ISO-8859-1, so the header carries the
			// raw GBK bytes. An ASCII name such as "report" stays "report.zip".
			String filenameresult = new String(filename.getBytes("GBK"), "iso8859-1");
			response.setHeader("Content-Disposition", "attachment;filename=" + filenameresult + ".zip");
			response.setContentType("application/octet-stream");

			// The length is cast to int, so the header is only accurate for archives under 2 GB.
			response.setContentLength( (int) zipFile.length());
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(zipFile));
			// Errors while copying to the browser are swallowed, and the file stream is closed in
			// finally either way.
			try {
				ServletOutputStream outputStream = response.getOutputStream();
				// 读入需要下载的文件并写到输出流
				int len;
				while ( (len = in.read(buf)) >= 0) {
					outputStream.write(buf, 0, len);
				}

			} catch (Exception e) {
			} finally {
				try {
					in.close();
				} catch (Exception e2) {
				}
			}

			// Every regular file is deleted, including the archive, then the folder itself.
			// Deleting the folder fails while a subfolder remains. Returning null tells Struts the
			// response is already written.
			if (file.exists()) {
				File[] children = file.listFiles();
				for (int i = 0; i < children.length; i++) {
					if (children[i].isDirectory()) {
						continue;
					}

					children[i].delete();

				}
				file.delete();
				return null;
			} else {
				return null;
			}
		} else if (commandResult instanceof ForwardCommandResult) {
			ForwardCommandResult openViewCommandResult = (ForwardCommandResult) commandResult;

			// Only the QLV_COMMON_VIEW forward is rendered as a GWT result. Any other forward
			// keeps the JSP path, marked by an isFromGwt request attribute.
			if (isFromGwt != null && isFromGwt.equals("true")) {
				if (openViewCommandResult.getForwardName().equals("QLV_COMMON_VIEW")) {
					String resultId = processViewResultForGwt(request, openViewCommandResult);
					if (resultId == null) {
						request.setAttribute("resultId", GwtAsyncResultCache.putNewResult(new AlertCommandResult(tableCommand.getCommandName() + "操作失败，请稍候再试！")));
					} else {
						request.setAttribute("resultId", resultId);
					}
					return mapping.findForward("QLV_GWT_RESULT_ID");
				} else {
					request.setAttribute("isFromGwt", "true");
				}
			}

			// The view page reads viewData, actionDefine and each argument as the "ARG_<name>"
			// attribute, the same names processViewResultForGwt uses for hidden fields.
			request.setAttribute("viewData", openViewCommandResult.getViewData());
			request.setAttribute("actionDefine", getActionDefine());
			Map<String, Object> args = openViewCommandResult.getArgs();
			if (args != null) {
				Iterator<String> iter = args.keySet().iterator();
				while (iter.hasNext()) {
					String argName = iter.next();
					Object argValue = args.get(argName);
					request.setAttribute("ARG_" + argName, argValue);
				}
			}

			request.setAttribute("requestURI", request.getRequestURI().substring(request.getContextPath().length()));

			ActionForward forward = mapping.findForward(openViewCommandResult.getForwardName());
			// GWT follows the forward on the server: a redirect would lose isFromGwt.
			if (isFromGwt != null && isFromGwt.equals("true") && forward != null && forward.getRedirect()) {
				forward = new ActionForward(forward.getPath(), false);
			}
			return forward;
		}

		// Any other result type is treated as a failure.
		if (isFromGwt != null && isFromGwt.equals("true")) {
			request.setAttribute("resultId", GwtAsyncResultCache.putNewResult(new AlertCommandResult(tableCommand.getCommandName() + "操作失败，请稍候再试！")));
			return mapping.findForward("QLV_GWT_RESULT_ID");
		}
		request.setAttribute("errMsg", tableCommand.getCommandName() + "操作失败，请稍候再试！");
		return mapping.findForward("operFailedAndGoBack");
	}

	/**
	 * 提交view页面前对ActionForm进行处理的Hook方法，默认原样返回
	 * 
	 * @param request
	 * @param form
	 * @return
	 */
	protected ActionForm processViewSubmitActionForm(HttpServletRequest request, ActionForm form)
	{
		// Called by executeViewCommand after processViewSubmitRequest and before initData; the
		// returned form replaces the one Struts passed in for every later step.
		return form;
	}

	/**
	 * 提交view页面前对request进行处理的Hook方法，默认原样返回
	 * 
	 * @param request
	 * @return
	 */
	protected HttpServletRequest processViewSubmitRequest(HttpServletRequest request)
	{
		// Called first in executeViewCommand; the returned request is used for all later steps,
		// including initData and the rights check.
		return request;
	}

	/**
	 * Handles a view form submit: it parses each field through its edit type, validates the form,
	 * runs the view command and dispatches the result like executeTableCommand.
	 */
	public ActionForward executeViewCommand(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{

		if (Rights.getWorkNo(request) == null) {
			return mapping.findForward("login");
		}

		// Both hooks run before initData, so a subclass can adjust the request and form that the
		// define later sees.
		request = processViewSubmitRequest(request);
		actionForm = processViewSubmitActionForm(request, actionForm);

		initData(request);

		List<IExtentPoint> extList = ExtentionRegistry.findExtentions("WebFrame.QLV");
		if (extList != null) {
			for (int i = 0; i < extList.size(); i++) {
				IExtentPoint ext = extList.get(i);
				if (ext instanceof IWebFrameQLVExtentPoint) {
					((IWebFrameQLVExtentPoint) ext).postInit(getActionDefine());
				}
			}
		}
		String isFromGwt = request.getParameter("isFromGwt");
		String viewId = request.getParameter("viewId");
		// Unlike the table-command check, only isFromGwt "true" selects the GWT alert here.
		if (viewId == null || getActionDefine().getViewDefine(viewId) == null) {
			if (isFromGwt != null && isFromGwt.equals("true")) {
				request.setAttribute("resultId", GwtAsyncResultCache.putNewResult(new AlertCommandResult("无效的操作命令，请稍候再试！")));
				return mapping.findForward("QLV_GWT_RESULT_ID");
			} else {
				request.setAttribute("errMsg", "无效的操作命令，请稍候再试！");
				return mapping.findForward("operFailedAndGoBack");
			}
		}

		// The view define and then its command each receive a fresh command context for this
		// request.
		IViewDefine viewDefine = getActionDefine().getViewDefine(viewId);
		//set command context
		viewDefine.setCommandContext(new DefaultCommandContext(request));

		String commandId = request.getParameter("commandId");
		if (commandId == null || viewDefine.getCommand(commandId) == null) {
			if (isFromGwt != null && isFromGwt.equals("true")) {
				request.setAttribute("resultId", GwtAsyncResultCache.putNewResult(new AlertCommandResult("无效的操作命令，请稍候再试！")));
				return mapping.findForward("QLV_GWT_RESULT_ID");
			} else {
				request.setAttribute("errMsg", "无效的操作命令，请稍候再试！");
				return mapping.findForward("operFailedAndGoBack");
			}
		}

		IViewCommand viewCommand = viewDefine.getCommand(commandId);
		if (viewCommand == null) {
			if (isFromGwt != null && isFromGwt.equals("true")) {
				request.setAttribute("resultId", GwtAsyncResultCache.putNewResult(new AlertCommandResult("无效的操作命令，请稍候再试！")));
				return mapping.findForward("QLV_GWT_RESULT_ID");
			} else {
				request.setAttribute("errMsg", "无效的操作命令，请稍候再试！");
				return mapping.findForward("operFailedAndGoBack");
			}
		}

		//set command context
		viewCommand.setCommandContext(new DefaultCommandContext(request));

		// The right alias uses the view command's alias, for example "oamp.user.save".
		String alias = getFuncAlias(getActionDefine().getFuncId(), viewCommand.getCommandAlias());
		Rights.moveTo(request, Rights.getCorrespond_Func_code(request, alias));
		if (!Rights.check(request)) {
			if (isFromGwt != null && isFromGwt.equals("true")) {
				String resultId = GwtAsyncResultCache.putNewResult(new AlertCommandResult("抱歉，你没有对应的权限"));
				request.setAttribute("resultId", resultId);
				return mapping.findForward("QLV_GWT_RESULT_ID");
			} else {
				return mapping.findForward("login");
			}
		}

		// The define must be the server-side CommonViewDefine, because only its ViewModel supplies
		// the grid of fields parsed below.
		com.briratra.common.web.qlv.view.impl.ViewModel viewModel = ((com.briratra.common.web.qlv.view.impl.CommonViewDefine) viewDefine).getViewModel();
		List<ViewPartModel> viewPartsList = viewModel.getViewPartsList();
		IFieldEditType fieldEditType;
		Object realValue;
		StringBuilder sbuilder = new StringBuilder();

		Map<String, Object> convertedMap = new HashMap<String, Object>();
		EditTypeContext editTypeContext = new EditTypeContext();
		editTypeContext.setRequest(request);

		// Every field of every part is parsed, even after an error. Messages accumulate so that
		// all invalid fields are reported at once, and an invalid field keeps the edit value
		// carried by the exception.
		for (int i = 0; i < viewPartsList.size(); i++) {
			ViewPartModel viewPart = viewPartsList.get(i);
			IViewField[][] viewFields = viewPart.getFields();
			for (int j = 0; j < viewFields.length; j++) {
				for (int k = 0; k < viewFields[j].length; k++) {
					String id = viewFields[j][k].getId();
					fieldEditType = viewFields[j][k].getFieldEditType();
					realValue = null;
					try {
						fieldEditType.setEditTypeContext(editTypeContext);
						realValue = fieldEditType.parseGeneralRequest(id, request);
					} catch (InvalidEditValueException e) {
						realValue = e.getEditValue();
						sbuilder.append(e.getMessage() != null ? e.getMessage() : ("请正确输入" + viewFields[j][k].getName() + "的值!"));
					}

					//转换后的值与请求参数不同时才需要设置到request
					if (realValue != null && (request.getParameter(id) == null || !request.getParameter(id).equals(realValue))) {
						// For example, a field "age" parsed from "12" to an Integer 12 differs
						// from the string parameter and is stored, while a text field parsed back
						// to "12" is skipped.
						convertedMap.put(id, realValue);
					}
				}
			}
		}

		// An existing wrapper is reused, otherwise one is created. Each converted value is set
		// both as a custom request argument and on the ActionForm, where failures are only logged.
		// The wrapper then replaces request, so later steps see the converted values.
		if (convertedMap.size() > 0) {//将转换后的值设置到request里面去
			WrapHttpServletRequest wrapRequest = null;
			if (request instanceof WrapHttpServletRequest) {
				wrapRequest = (WrapHttpServletRequest) request;
			} else {
				wrapRequest = new WrapHttpServletRequest(request);
			}
			String key;

			Iterator<String> keys = convertedMap.keySet().iterator();
			while (keys.hasNext()) {
				key = keys.next();
				realValue = convertedMap.get(key);

				wrapRequest.setCustomRequestArg(key, realValue);
				try {
					BeanUtils.setProperty(actionForm, key, realValue);
				} catch (Exception e) {
					logger.warn("set action form property error:" + key, e);
				}
			}

			request = wrapRequest;
		}

		// Parse errors are checked only after conversion, so the redisplayed form shows converted
		// values. This path always renders the JSP view, even for GWT callers.
		if (!sbuilder.toString().equals("")) {
			return processErrorAndGoBack(request, viewModel, sbuilder.toString(), mapping);
		}

		// A non-null message means validation failed. Forwards are tried as
		// "<funcId>.<alias>.failure", then "<funcId>.<commandId>.failure", then the redisplayed
		// view.
		String validateResult = viewDefine.validate(actionForm);
		if (validateResult != null) {
			if (isFromGwt != null && isFromGwt.equals("true")) {
				request.setAttribute("resultId", GwtAsyncResultCache.putNewResult(new AlertCommandResult(validateResult)));
				return mapping.findForward("QLV_GWT_RESULT_ID");
			}
			request.setAttribute("errMsg", validateResult);
			ActionForward forward = mapping.findForward(getActionDefine().getFuncId() + "." + viewCommand.getCommandAlias() + "." + "failure");
			if (forward == null) {
				forward = mapping.findForward(getActionDefine().getFuncId() + "." + commandId + "." + "failure");
				if (forward == null) {
					return processErrorAndGoBack(request, viewModel, validateResult, mapping);
				}
			}
			return forward;
		}

		ICommandResult commandResult = null;
		try {
			// The converter is optional and gets a command context when it asks for one. A null
			// conversion counts as failure. A converter that returns an ICommandResult replaces
			// execution entirely, so neither the command nor the extensions run.
			IActionFormConverter formConverter = viewCommand.getFormConverter();
			if (formConverter instanceof ICommandContextAware) {
				((ICommandContextAware) formConverter).setCommandContext(new DefaultCommandContext(request));
			}

			Object realModel = null;
			if (formConverter != null) {
				realModel = formConverter.convert(actionForm);
				if (realModel == null) {
					if (isFromGwt != null && isFromGwt.equals("true")) {
						request.setAttribute("resultId", GwtAsyncResultCache.putNewResult(new AlertCommandResult(viewCommand.getCommandName() + "操作失败，请稍候再试！")));
						return mapping.findForward("QLV_GWT_RESULT_ID");
					}
					request.setAttribute("errMsg", viewCommand.getCommandName() + "操作失败，请稍候再试！");
					return processErrorAndGoBack(request, viewModel, viewCommand.getCommandName() + "操作失败，请稍候再试！", mapping);
				}
			}
			if (realModel instanceof ICommandResult) {
				commandResult = (ICommandResult) realModel;
			} else {
				// 执行命令前后通知扩展点
				if (extList != null) {
					for (int extIndex = 0; extIndex < extList.size(); extIndex++) {
						IExtentPoint ext = extList.get(extIndex);
						if (ext instanceof IWebFrameQLVExtentPoint) {
							((IWebFrameQLVExtentPoint) ext).preExecuteViewCommand(getActionDefine(), viewCommand);
						}
					}
				}
				// execute receives the raw ActionForm when there is no converter, otherwise the
				// converted model.
				commandResult = viewCommand.execute(formConverter == null ? actionForm : realModel);
				if (extList != null) {
					for (int extIndex = 0; extIndex < extList.size(); extIndex++) {
						IExtentPoint ext = extList.get(extIndex);
						if (ext instanceof IWebFrameQLVExtentPoint) {
							((IWebFrameQLVExtentPoint) ext).postExecuteViewCommand(getActionDefine(), viewCommand, commandResult);
						}
					}
				}
			}
		} catch (QLVException e) {
			if (isFromGwt != null && isFromGwt.equals("true")) {
				request.setAttribute("resultId", GwtAsyncResultCache.putNewResult(new AlertCommandResult(viewCommand.getCommandName() + "操作失败，请稍候再试！")));
				return mapping.findForward("QLV_GWT_RESULT_ID");
			}
			request.setAttribute("errMsg", viewCommand.getCommandName() + "操作失败，请稍候再试！");
			return processErrorAndGoBack(request, viewModel, viewCommand.getCommandName() + "操作失败，请稍候再试！", mapping);

		}
		if (commandResult == null) {
			if (isFromGwt != null && isFromGwt.equals("true")) {
				request.setAttribute("resultId", GwtAsyncResultCache.putNewResult(new AlertCommandResult(viewCommand.getCommandName() + "操作失败，请稍候再试！")));
				return mapping.findForward("QLV_GWT_RESULT_ID");
			}
			request.setAttribute("errMsg", viewCommand.getCommandName() + "操作失败，请稍候再试！");
			return processErrorAndGoBack(request, viewModel, viewCommand.getCommandName() + "操作失败，请稍候再试！", mapping);
		}

		// Forward names are tried by alias first, then by command id. For example, funcId "user",
		// alias "save" and commandId "btnSave" give "user.save.success", then
		// "user.btnSave.success", then openQuery.
		if (commandResult instanceof OkErrorCommandResult) {
			OkErrorCommandResult okErrorCommandResult = (OkErrorCommandResult) commandResult;
			if (!okErrorCommandResult.isSuccess()) {
				if (isFromGwt != null && isFromGwt.equals("true")) {
					request.setAttribute("resultId", GwtAsyncResultCache.putNewResult(new AlertCommandResult(okErrorCommandResult.getDescription())));
					return mapping.findForward("QLV_GWT_RESULT_ID");
				}
				request.setAttribute("errMsg", okErrorCommandResult.getDescription());
				ActionForward forward = mapping.findForward(getActionDefine().getFuncId() + "." + viewCommand.getCommandAlias() + "." + "failure");
				if (forward == null) {
					forward = mapping.findForward(getActionDefine().getFuncId() + "." + commandId + "." + "failure");
					if (forward == null) {
						forward = processErrorAndGoBack(request, viewModel, okErrorCommandResult.getDescription(), mapping);
					}
				}
				return forward;
			}

			ActionForward forward = mapping.findForward(getActionDefine().getFuncId() + "." + viewCommand.getCommandAlias() + "." + "success");
			if (forward == null) {
				forward = mapping.findForward(getActionDefine().getFuncId() + "." + commandId + "." + "success");
				if (forward == null) {
					String forwardUrl = request.getRequestURI().substring(request.getContextPath().length()) + "?methodToCall=openQuery";
					if (isFromGwt != null && isFromGwt.equals("true")) {
						forwardUrl += "&isFromGwt=" + isFromGwt;
						forward = new ActionForward(forwardUrl, false);
					} else {
						forward = new ActionForward(forwardUrl, true);
					}
				}
			}
			// GWT follows a configured forward on the server too: a redirect would lose isFromGwt.
			if (isFromGwt != null && isFromGwt.equals("true") && forward.getRedirect()) {
				forward = new ActionForward(forward.getPath(), false);
			}
			return forward;
		} else if (commandResult instanceof ExportCommandResult) {
			// The export handling matches executeTableCommand: it zips the session's folder, streams
			// the archive, then deletes the folder contents and returns null.
			String path = request.getSession().getServletContext().getRealPath("/");
			// The folder is the same session folder as in executeTableCommand, so both commands
			// share one export location per session.
			File file = new File(path + File.separator + "zip" + File.separator + request.getSession().getId());

			ExportCommandResult exportCommandResult = (ExportCommandResult) commandResult;
			String filename = exportCommandResult.getFilename();

			if (file.exists()) {
				File[] children = file.listFiles();

				byte buf[] = new byte[1024];

				ZipOutputStream jos = new ZipOutputStream(new FileOutputStream(file.getAbsolutePath() + File.separator + filename + ".zip"));
				for (int i = 0; i < children.length; i++) {
					if (children[i].isDirectory()) {
						continue;
					}

					ZipEntry jarEntry = new ZipEntry(children[i].getName());
					FileInputStream fin = new FileInputStream(children[i]);
					BufferedInputStream in = new BufferedInputStream(fin);
					jos.putNextEntry(jarEntry);
					//Transfer bytes from the file to the ZIP file
					int len;
					while ( (len = in.read(buf)) >= 0) {
						jos.write(buf, 0, len);
					}

					in.close();
					jos.closeEntry();
				}
				jos.close();
			}

			//IO to browser
			byte[] buf = new byte[10000];
			File zipFile = new File(file.getAbsolutePath() + File.separator + filename + ".zip");

			String filenameresult = new String(filename.getBytes("GBK"), "iso8859-1");
			response.setHeader("Content-Disposition", "attachment;filename=" + filenameresult + ".zip");
			response.setContentType("application/octet-stream");

			response.setContentLength( (int) zipFile.length());
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(zipFile));
			try {
				ServletOutputStream outputStream = response.getOutputStream();
				// 读入需要下载的文件并写到输出流
				int len;
				while ( (len = in.read(buf)) >= 0) {
					outputStream.write(buf, 0, len);
				}

			} catch (Exception e) {
			} finally {
				try {
					in.close();
				} catch (Exception e2) {
				}
			}

			if (file.exists()) {
				File[] children = file.listFiles();
				for (int i = 0; i < children.length; i++) {
					if (children[i].isDirectory()) {
						continue;
					}

					children[i].delete();

				}
				file.delete();
				// Both branches return null because the archive, if any, has already been written
				// to the response.
				return null;
			} else {
				return null;
			}
		} else if (commandResult instanceof ForwardCommandResult) {
			// Unlike the table-command path, no actionDefine attribute is set here, and a redirect
			// forward is returned as configured.
			ForwardCommandResult forwardCommandResult = (ForwardCommandResult) commandResult;

			if (isFromGwt != null && isFromGwt.equals("true")) {
				if (forwardCommandResult.getForwardName().equals("QLV_COMMON_VIEW")) {
					String resultId = processViewResultForGwt(request, forwardCommandResult);
					if (resultId == null) {
						request.setAttribute("resultId", GwtAsyncResultCache.putNewResult(new AlertCommandResult(viewCommand.getCommandName() + "操作失败，请稍候再试！")));
					} else {
						request.setAttribute("resultId", resultId);
					}
					return mapping.findForward("QLV_GWT_RESULT_ID");
				} else {
					request.setAttribute("isFromGwt", "true");
				}
			}

			request.setAttribute("viewData", forwardCommandResult.getViewData());
			Map<String, Object> args = forwardCommandResult.getArgs();
			if (args != null) {
				Iterator<String> iter = args.keySet().iterator();
				while (iter.hasNext()) {
					String argName = iter.next();
					Object argValue = args.get(argName);
					request.setAttribute("ARG_" + argName, argValue);
				}
			}
			request.setAttribute("requestURI", request.getRequestURI().substring(request.getContextPath().length()));

			return mapping.findForward(forwardCommandResult.getForwardName());
		}

		// Any other result type is treated as a failure.
		if (isFromGwt != null && isFromGwt.equals("true")) {
			request.setAttribute("resultId", GwtAsyncResultCache.putNewResult(new AlertCommandResult(viewCommand.getCommandName() + "操作失败，请稍候再试！")));
			return mapping.findForward("QLV_GWT_RESULT_ID");
		}
		request.setAttribute("errMsg", viewCommand.getCommandName() + "操作失败，请稍候再试！");
		return mapping.findForward("operFailedAndGoBack");
	}

	/**
	 * Redisplays the common view with an error. Every request parameter is copied into the view
	 * data, preferring a converted value from the wrapper over the raw first value. ARG_
	 * parameters are also restored as attributes so the hidden arguments survive, OPER is taken
	 * from the view data and viewId from the "__VIEW_ID" parameter.
	 */
	private ActionForward processErrorAndGoBack(HttpServletRequest request, com.briratra.common.web.qlv.view.impl.ViewModel viewModel, String error, ActionMapping mapping)
	{

		Map<String, Object> data = new HashMap<String, Object>();

		Enumeration en = request.getParameterNames();
		String key;
		Object value;
		while (en.hasMoreElements()) {
			key = en.nextElement().toString();

			value = null;
			if (request instanceof WrapHttpServletRequest) {
				value = ((WrapHttpServletRequest) request).getCustomRequestArg(key);
			}
			if (value == null) {
				value = request.getParameter(key);
			}

			data.put(key, value);
			if (key.startsWith("ARG_")) {
				request.setAttribute(key, value);
			}

		}
		viewModel.setDataBean(data);

		request.setAttribute("viewData", viewModel);
		request.setAttribute("OPER", viewModel.getFieldData("OPER"));
		request.setAttribute("actionDefine", getActionDefine());
		request.setAttribute("requestURI", request.getRequestURI().substring(request.getContextPath().length()));
		request.setAttribute("viewId", request.getParameter("__VIEW_ID"));

		request.setAttribute("errMsg", error);
		return mapping.findForward("QLV_COMMON_VIEW");
	}
}
