/*
 * A titled panel whose fit layout stretches a single FuncTreePanel, created at construction, over
 * its whole body.
 */
package com.briratra.common.web.gwt.client.ui;

import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.layout.FitLayout;

/**
 * 主页面左侧面板
 */
public class IndexLeftPanel extends Panel {
	// 功能树主显示面板
	private FuncTreePanel treePanel;

	/**
	 * 主页面左侧面板构造
	 */
	public IndexLeftPanel() {
		setTitle("功能菜单");
		treePanel = new FuncTreePanel();
		setLayout(new FitLayout());
		add(treePanel);
	}

	public FuncTreePanel getTreePanel() {
		return treePanel;
	}
}
