package com.briratra.idtv.common.web.datatransfer.model;

/**
 * 页面中的数据转换点对象<br>
 * A plugin taking part in an export or import, as TransferInfo.xml lists it and the pages show it.
 */
public class WebTransferPointModel {

	private String pluginId;

	private String pluginName;

	private String version;

	public String getPluginId() {
		return pluginId;
	}

	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}

	public String getPluginName() {
		return pluginName;
	}

	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Null fields print as "null", for example "pluginId=p1, pluginName=null, version=1.0".
	 */
	public String toString() {
		return "pluginId=" + pluginId + ", pluginName=" + pluginName + ", version=" + version;
	}
}
