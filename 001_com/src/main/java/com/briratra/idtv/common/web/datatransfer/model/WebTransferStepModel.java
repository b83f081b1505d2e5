/*
 * Holds one step shown on the data transfer page: the plugin it belongs to, its title, the URL
 * path it links to and a disabled flag, which starts as false so a new step is enabled.
 */
package com.briratra.idtv.common.web.datatransfer.model;

/**
 * 页面中的Step对象<br>
 * 描述Step的内容和的功能
 */
public class WebTransferStepModel {

	private String pluginName;// 插件名称
	private String titleName;
	private String urlPath;
	private boolean disabled=false;

	public String getPluginName() {
		return pluginName;
	}

	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getUrlPath() {
		return urlPath;
	}

	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	

}
