package com.briratra.common.web.gwt.client.ui;

import com.gwtext.client.widgets.Panel;
import com.briratra.common.web.gwt.client.ui.model.FuncModel;

/**
 * 功能面板构造工厂
 */
public abstract class FuncPanelFactory extends Panel {

	/**
	 * 根据功能模型，创建相应的功能面板
	 */
	public abstract FuncPanel createNewFuncPanel(FuncModel funcModel);
}
