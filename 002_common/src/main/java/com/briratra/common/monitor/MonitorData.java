/*
 * Carries one monitor result, as passed to IMonitorDataProcesser: the task definition and subtype
 * it answers, the App it came from, and the response text.
 */
package com.briratra.common.monitor;

public class MonitorData {
	private IMonitorTaskDefine task;
	private String subType;
	private App source;
	private String respData;
	public String getRespData() {
		return respData;
	}
	public void setRespData(String respData) {
		this.respData = respData;
	}
	public App getSource() {
		return source;
	}
	public void setSource(App source) {
		this.source = source;
	}
	public String getSubType() {
		return subType;
	}
	public void setSubType(String subType) {
		this.subType = subType;
	}
	public IMonitorTaskDefine getTask() {
		return task;
	}
	public void setTask(IMonitorTaskDefine task) {
		this.task = task;
	}
}
