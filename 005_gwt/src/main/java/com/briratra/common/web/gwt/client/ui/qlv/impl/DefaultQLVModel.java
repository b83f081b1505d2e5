/*
 * Client copy of one query/list view: its action address, function id and name, table commands,
 * view definition, table data, query definition and a few request fields. Besides getters and
 * setters it offers lookup of a command by id and a string encoding. encode writes every field in
 * a fixed order and decode reads them back in that same order, so the two methods must change
 * together. Nested parts are written behind a "0"/"1" presence flag. Table commands are written
 * with a class id from the factory held by QLVModelFactoryRegistry, so decode can rebuild the
 * right command type.
 */
package com.briratra.common.web.gwt.client.ui.qlv.impl;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.QLVModelFactoryRegistry;
import com.briratra.common.web.gwt.client.ui.qlv.IQLVModel;
import com.briratra.common.web.gwt.client.ui.qlv.ITableCommand;
import com.briratra.common.web.gwt.client.ui.qlv.taglib.query.GwtQQueryDefine;
import com.briratra.common.web.gwt.client.ui.qlv.taglib.table.GwtListTableDataModel;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewDefine;
import com.briratra.common.web.gwt.client.ui.qlv.view.impl.CommonViewDefine;

import java.util.ArrayList;
import java.util.List;

public class DefaultQLVModel implements IQLVModel, IsSerializable {

	/**
	 * 请求地址
	 */
	private String actionUrl;
	/**
	 * 功能编号
	 */
	private String funcId;
	/**
	 * 功能名（用于显示）
	 */
	private String funcName;
	/**
	 * 表格命令定义（按钮等）
	 */
	private List<ITableCommand> tableCommandsList = new ArrayList<ITableCommand>();
	/**
	 * 视图定义（表格列定义等）
	 */
	private IViewDefine viewDefine;
	/**
	 * 表格本身的内容（表头、表体）
	 */
	private GwtListTableDataModel tableModel;
	/**
	 * 查询定义（查询栏）
	 */
	private GwtQQueryDefine queryDefine;
	/**
	 * 根路径
	 */
	private String contextPath;
	/**
	 * 表单提交地址
	 */
	private String querySubmitAddr;
	/**
	 * 当前提交的操作编码
	 */
	private String currentOper;
	/**
	 * 当前视图类型
	 */
	private int currentViewType = 0;
	
	/**
	 * 客户端上下文ID
	 */
	private int contextId;

	public String getActionUrl() {
		return actionUrl;
	}

	public String getFuncId() {
		return funcId;
	}

	public String getFuncName() {
		return funcName;
	}

	/**
	 * Linear scan that returns the first command whose id equals commandId, or null when none
	 * matches; every stored command's id must be non-null for the equals call, and the list itself
	 * must not be null, which decode allows.
	 */
	public ITableCommand getTableCommand(String commandId) {
		for (int i = 0; i < tableCommandsList.size(); i++) {
			ITableCommand tableCommand = tableCommandsList.get(i);
			if (tableCommand.getCommandId().equals(commandId))
				return tableCommand;
		}
		return null;
	}

	public List<ITableCommand> getTableCommandsList() {
		return tableCommandsList;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}

	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}

	public void setTableCommandsList(List<ITableCommand> tableCommandsList) {
		this.tableCommandsList = tableCommandsList;
	}

	public IViewDefine getViewDefine() {
		return viewDefine;
	}

	public void setViewDefine(IViewDefine viewDefine) {
		this.viewDefine = viewDefine;
	}

	public GwtQQueryDefine getQueryDefine() {
		return queryDefine;
	}

	public void setQueryDefine(GwtQQueryDefine queryDefine) {
		this.queryDefine = queryDefine;
	}

	public GwtListTableDataModel getTableModel() {
		return tableModel;
	}

	public void setTableModel(GwtListTableDataModel tableModel) {
		this.tableModel = tableModel;
	}

	public String getContextPath() {
		return contextPath;
	}

	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}

	public String getQuerySubmitAddr() {
		return querySubmitAddr;
	}

	public void setQuerySubmitAddr(String querySubmitAddr) {
		this.querySubmitAddr = querySubmitAddr;
	}

	public String getCurrentOper() {
		return currentOper;
	}

	public void setCurrentOper(String currentOper) {
		this.currentOper = currentOper;
	}

	public int getCurrentViewType() {
		return currentViewType;
	}

	public void setCurrentViewType(int currentViewType) {
		this.currentViewType = currentViewType;
	}
	
	public int getContextId() {
		return contextId;
	}

	public void setContextId(int contextId) {
		this.contextId = contextId;
	}

	public void decode(DataPointer dataPointer) {
		actionUrl = DataParser.decodeString(dataPointer);
		funcId = DataParser.decodeString(dataPointer);
		funcName = DataParser.decodeString(dataPointer);

		// Presence flag written by encode: "0" means the part was null and nothing else follows
		// for it; any other value means its encoding follows.
		String nullFlag = dataPointer.getNextValue(1);
		if (nullFlag.equals("0"))
			queryDefine = null;
		else {
			queryDefine = new GwtQQueryDefine();
			queryDefine.decode(dataPointer);
		}

		nullFlag = dataPointer.getNextValue(1);
		if (nullFlag.equals("0"))
			tableCommandsList = null;
		else {
			tableCommandsList = new ArrayList<ITableCommand>();
			// Count as written by encode, including commands whose class id was -1.
			int size = DataParser.decodeInt(dataPointer);
			for (int i = 0; i < size; i++) {
				int classId = DataParser.decodeInt(dataPointer);
				// -1 marks a command class unknown to the factory
				if (classId != -1) {
					// The factory must create an instance for the id it handed out in encode; the
					// new command then reads its own fields.
					ITableCommand tableCommand = QLVModelFactoryRegistry
							.getQlvModelFactory().createTableCommandInst(
									classId);
					tableCommand.decode(dataPointer);
					tableCommandsList.add(tableCommand);
				}
			}
		}

		nullFlag = dataPointer.getNextValue(1);
		if (nullFlag.equals("0"))
			viewDefine = null;
		else {
			// Decoding always builds a CommonViewDefine, whatever view class was encoded.
			viewDefine = new CommonViewDefine();
			viewDefine.decode(dataPointer);
		}

		nullFlag = dataPointer.getNextValue(1);
		if (nullFlag.equals("0"))
			tableModel = null;
		else {
			tableModel = new GwtListTableDataModel();
			tableModel.decode(dataPointer);
		}

		// Plain fields come last, matching encode's five trailing appends.
		contextPath = DataParser.decodeString(dataPointer);
		querySubmitAddr = DataParser.decodeString(dataPointer);
		currentOper = DataParser.decodeString(dataPointer);
		currentViewType = DataParser.decodeInt(dataPointer);
		contextId = DataParser.decodeInt(dataPointer);
	}

	/**
	 * Must mirror decode step for step: three strings, the query definition, commands, view
	 * definition, table model, then three strings and two ints.
	 */
	public void encode(StringBuffer result) {
		result.append(DataParser.encodeAsString(actionUrl));
		result.append(DataParser.encodeAsString(funcId));
		result.append(DataParser.encodeAsString(funcName));

		if (queryDefine == null)
			result.append("0");
		else {
			result.append("1");
			queryDefine.encode(result);
		}

		// A null list is written as a lone "0", which decode turns back into a null list rather
		// than an empty one.
		if (tableCommandsList != null) {
			result.append("1");
			// The full size is written even when some commands get class id -1 and no body.
			result.append(DataParser.encodeAsString(tableCommandsList.size()));
			for (int i = 0; i < tableCommandsList.size(); i++) {
				int classId = QLVModelFactoryRegistry.getQlvModelFactory()
						.getTableCommandClassId(tableCommandsList.get(i));
				result.append(DataParser.encodeAsString(classId));
				// Only commands the factory knows get a body; decode reads none after -1.
				if (classId != -1) {
					tableCommandsList.get(i).encode(result);
				}
			}
		} else
			result.append("0");

		if (viewDefine == null)
			result.append("0");
		else {
			result.append("1");
			viewDefine.encode(result);
		}

		if (tableModel == null)
			result.append("0");
		else {
			result.append("1");
			tableModel.encode(result);
		}
		result.append(DataParser.encodeAsString(contextPath));
		result.append(DataParser.encodeAsString(querySubmitAddr));
		result.append(DataParser.encodeAsString(currentOper));
		result.append(DataParser.encodeAsString(currentViewType));
		result.append(DataParser.encodeAsString(contextId));
	}
}
