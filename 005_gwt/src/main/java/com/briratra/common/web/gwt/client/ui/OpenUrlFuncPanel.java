/*
 * Shows the page at the function model's URL inside a frame that fills the panel, titled from the
 * model; all setup happens in the constructor, so init and open do nothing.
 */
package com.briratra.common.web.gwt.client.ui;

import com.google.gwt.user.client.ui.Frame;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.layout.FitLayout;
import com.briratra.common.web.gwt.client.ui.model.FuncModel;

/**
 * 弹出一个内嵌网页的界面
 * 
 *
 */
public class OpenUrlFuncPanel extends FuncPanel{

	public OpenUrlFuncPanel(FuncModel funcModel) {
		super(funcModel);
		Frame frame = new Frame(funcModel.getUrl());

		Panel framePanel = new Panel();
		framePanel.setLayout(new FitLayout());
		framePanel.add(frame);
		
		setLayout(new FitLayout());
		setTitle(funcModel.getTitle());
		add(framePanel);
	}

	@Override
	public void init(FuncModel funcModel) {
		
	}

	@Override
	public void open(FuncModel funcModel) {
		
	}
}
