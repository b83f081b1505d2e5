package com.briratra.common.monitor.client;

/**
 * One piece of data an app pushes to the monitor server for a task and sub type.
 */
public class SendDataVO {
	private String taskId;
	private String subType;
	private String data;

	/**
	 * Fields are not checked. Null values go on to sendData as they are.
	 */
	public SendDataVO(String taskId, String subType, String data) {
		this.taskId = taskId;
		this.subType = subType;
		this.data = data;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getSubType() {
		return subType;
	}

	public String getData() {
		return data;
	}
}
