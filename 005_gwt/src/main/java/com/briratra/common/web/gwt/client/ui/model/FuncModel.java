package com.briratra.common.web.gwt.client.ui.model;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * 功能数据：一个功能树节点（或默认功能）打开时所需的信息。
 * tabId keys the tab in IndexContentPanel, uiType names the FuncUIRegistry factory ("openUrl",
 * "qlv"), and init forces an open tab to be rebuilt. Carried by RPC inside GetMainInfoResponse.
 */
public class FuncModel implements IsSerializable {
	/**
	 * This keys the tab, so functions that share a tabId open in the same tab.
	 */
	private String tabId;

	private String title;

	private String qtip;

	private String uiType;

	private String url;

	private boolean init;

	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setQtip(String qtip) {
		this.qtip = qtip;
	}

	public String getUiType() {
		return uiType;
	}

	public void setUiType(String uiType) {
		this.uiType = uiType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isInit() {
		return init;
	}

	public void setInit(boolean init) {
		this.init = init;
	}
}
