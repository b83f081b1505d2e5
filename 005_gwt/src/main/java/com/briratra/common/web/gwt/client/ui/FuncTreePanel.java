/*
 * Builds the function tree from an XML document fetched with GET, whose URL comes from the current
 * main info. Folder and leaf elements become tree nodes that keep their title, qtip, type, tabId,
 * url and init attributes. When the root finishes loading, the default function model opens in the
 * shared content panel as a non-closable tab. Clicking a node builds a FuncModel from its
 * attributes and opens it as a closable tab.
 */
package com.briratra.common.web.gwt.client.ui;

import com.google.gwt.core.client.GWT;
import com.gwtext.client.core.Connection;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.tree.AsyncTreeNode;
import com.gwtext.client.widgets.tree.TreeNode;
import com.gwtext.client.widgets.tree.TreePanel;
import com.gwtext.client.widgets.tree.XMLTreeLoader;
import com.gwtext.client.widgets.tree.event.AsyncTreeNodeListener;
import com.gwtext.client.widgets.tree.event.TreePanelListenerAdapter;
import com.briratra.common.web.gwt.client.WebFrame;
import com.briratra.common.web.gwt.client.service.GetMainInfoResponse;
import com.briratra.common.web.gwt.client.ui.model.FuncModel;

/**
 * 主页功能树面板
 */
public class FuncTreePanel extends TreePanel {
	/**
	 * 主页功能树面板构造
	 */
	@SuppressWarnings("deprecation")
	public FuncTreePanel() {
		setAnimate(true);
		setContainerScroll(true);
		setAutoScroll(true);
		setRootVisible(false);
		XMLTreeLoader loader = new XMLTreeLoader();
		// 如果treeXMLUrl以"http"或"/"开头，
		// 则认为这是一个绝对路径，无需添加GWT的ModuleBaseURL
		if (GetMainInfoResponse.getCurrentMainInfo().getFuncTreeDefineXmlUrl().startsWith("http")
				|| GetMainInfoResponse.getCurrentMainInfo().getFuncTreeDefineXmlUrl().startsWith("/")) {
			loader.setDataUrl(GetMainInfoResponse.getCurrentMainInfo().getFuncTreeDefineXmlUrl());
		}
		else {
			// A relative value such as "funcs.xml" is resolved against the module base URL.
			loader.setDataUrl(GWT.getModuleBaseURL() + GetMainInfoResponse.getCurrentMainInfo().getFuncTreeDefineXmlUrl());
		}
		loader.setMethod(Connection.GET);
		loader.setRootTag("funcsTree");
		loader.setFolderTitleMapping("@title");
		loader.setFolderTag("folder");
		loader.setLeafTitleMapping("@title");
		loader.setLeafTag("leaf");
		loader.setQtipMapping("@qtip");
		loader.setIconMapping("@icon");
		// Each attribute the click handler reads through getAttribute has to stay in this list.
		loader
				.setAttributeMappings(new String[] { "@title", "@qtip",
						"@type", "@tabId", "@url", "@init" });
		AsyncTreeNode root = new AsyncTreeNode("系统功能树", loader);
		setRootNode(root);
		setRootVisible(false);
		root.expand();
		// 展开后，加载的时候执行
		root.addListener(new AsyncTreeNodeListener() {
			public boolean doBeforeLoad(AsyncTreeNode node) {
				return true;
			}

			// This relies on WebFrame.currentIndexPanel already having its content panel built. It
			// passes closable false, so the default tab gets no close control.
			public void onLoad(AsyncTreeNode node) {
				FuncModel defaultFuncModel = GetMainInfoResponse
						.getCurrentMainInfo().getDefaultFuncModel();
				WebFrame.currentIndexPanel.getContentPanel().openFunc(
						defaultFuncModel, false);
			}
		});
		addListener(new TreePanelListenerAdapter() {
			public void onClick(TreeNode node, EventObject e) {
				FuncModel funcModel = new FuncModel();
				funcModel.setQtip(node.getAttribute("qtip"));
				funcModel.setTabId(node.getAttribute("tabId"));
				funcModel.setTitle(node.getAttribute("title"));
				funcModel.setUiType(node.getAttribute("type"));
				funcModel.setUrl(node.getAttribute("url"));
				// Only the exact string "true" sets init. A missing attribute or any other value,
				// such as "TRUE", leaves it false, which lets openFunc reuse an existing tab.
				if (node.getAttribute("init") != null
						&& node.getAttribute("init").equals("true")) {
					funcModel.setInit(true);
				}
				else {
					funcModel.setInit(false);
				}
				WebFrame.currentIndexPanel.getContentPanel().openFunc(
						funcModel, true);
			}
		});
		expandAll();
	}
}
