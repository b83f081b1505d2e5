/*
 * Main page frame, whose init builds a border layout with a 50-pixel top and bottom panel, a
 * resizable, collapsible function menu on the left and the tab content panel in the center. The
 * constructor does nothing, so every getter returns null until init has run.
 */
package com.briratra.common.web.gwt.client.ui;

import com.gwtext.client.core.Margins;
import com.gwtext.client.core.RegionPosition;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.layout.BorderLayout;
import com.gwtext.client.widgets.layout.BorderLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;

/**
 * 主Panel
 */
public class IndexPanel extends Panel {
	// 主Panel各个区域子Panel
	private IndexTopPanel topPanel;
	private IndexLeftPanel leftPanel;
	private IndexContentPanel contentPanel;
	private IndexBottomPanel bottomPanel;

	/**
	 * 主面板构造
	 */
	public IndexPanel() {
		
	}
	
	/**
	 * 初始化，必须显式调用
	 */
	public void init() {
		this.setBorder(false);
		this.setPaddings(0);
		this.setLayout(new FitLayout());
		Panel borderPanel = new Panel();
		borderPanel.setLayout(new BorderLayout());
		topPanel = new IndexTopPanel();
		leftPanel = new IndexLeftPanel();
		contentPanel = new IndexContentPanel();
		bottomPanel = new IndexBottomPanel();
		leftPanel.setBodyStyle("background-color:#EEEEEE");

		leftPanel.setCollapsible(true);
		leftPanel.setWidth(200);

		// The split bar lets the user resize the west region between 175 and 400 pixels, starting
		// from 200, with a 5-pixel margin on one side.
		BorderLayoutData leftPanelData = new BorderLayoutData(
				RegionPosition.WEST);
		leftPanelData.setSplit(true);
		leftPanelData.setMinSize(175);
		leftPanelData.setMaxSize(400);
		leftPanelData.setMargins(new Margins(0, 5, 0, 0));

		topPanel.setHeight(50);
		bottomPanel.setHeight(50);

		borderPanel.add(topPanel, new BorderLayoutData(RegionPosition.NORTH));
		borderPanel.add(leftPanel, leftPanelData);
		borderPanel.add(contentPanel, new BorderLayoutData(
				RegionPosition.CENTER));
		borderPanel.add(bottomPanel, new BorderLayoutData(
				RegionPosition.SOUTH));
		// The border panel sits inside a fit layout so that it fills this panel.
		this.add(borderPanel);
	}

	public IndexTopPanel getTopPanel() {
		return topPanel;
	}

	public IndexLeftPanel getLeftPanel() {
		return leftPanel;
	}

	public IndexContentPanel getContentPanel() {
		return contentPanel;
	}

	public IndexBottomPanel getBottomPanel() {
		return bottomPanel;
	}
}
