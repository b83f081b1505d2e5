/*
 * Factory that gives each function model a new OpenUrlFuncPanel showing its URL.
 */
package com.briratra.common.web.gwt.client.ui;

import com.briratra.common.web.gwt.client.ui.model.FuncModel;

public class OpenUrlFuncPanelFactory extends FuncPanelFactory{

	@Override
	public FuncPanel createNewFuncPanel(FuncModel funcModel) {
		return new OpenUrlFuncPanel(funcModel);
	}

}
