package com.briratra.common.web.gwt.client.ui;

import com.gwtext.client.widgets.Panel;
import com.briratra.common.web.gwt.client.ui.model.FuncModel;

/**
 * 功能面板基类
 */
public abstract class FuncPanel extends Panel {
	/**
	 * 功能数据
	 */
	protected FuncModel funcModel;

	/**
	 * 功能面板构造
	 * 
	 * @param funcModel
	 *            功能模型
	 */
	public FuncPanel(FuncModel funcModel) {
		// The model may be replaced later through setFuncModel; open also receives a model
		// directly.
		this.funcModel = funcModel;
	}

	/**
	 * 打开/更新
	 * 
	 * @param funcModel
	 *            功能模型
	 */
	public abstract void open(FuncModel funcModel);

	/**
	 * 初始化
	 * 
	 * @param funcModel
	 *            功能模型
	 */
	public abstract void init(FuncModel funcModel);

	/**
	 * 增备open方法之后的方法
	 * 
	 * @param funcModel
	 *            功能模型
	 */
	public void postOpen(FuncModel funcModel) {

	}

	/**
	 * Returns whatever model was last set, which open does not update by itself.
	 */
	public FuncModel getFuncModel() {
		return funcModel;
	}

	public void setFuncModel(FuncModel funcModel) {
		this.funcModel = funcModel;
	}
}
