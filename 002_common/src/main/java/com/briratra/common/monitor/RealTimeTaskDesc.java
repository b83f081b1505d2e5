package com.briratra.common.monitor;

/**
 * One request handed to MonitorEngine.addRealTimeTask: taskType 1 runs a client task once, 2
 * starts it, 3 stops it, 4 is data for the schedule with this handle, 5 is data that opens a new
 * schedule.
 */
public class RealTimeTaskDesc {
	/**
	 * One of 1 to 5, as listed above.
	 */
	private int taskType;
	private String appId;
	private String taskId;
	private String subType;
	private String arg;
	private String data;
	private int timeout;
	/**
	 * Only meaningful for task type 4, where it names the existing schedule.
	 */
	private long handle;

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getArg() {
		return arg;
	}

	public void setArg(String arg) {
		this.arg = arg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public long getHandle() {
		return handle;
	}

	public void setHandle(long handle) {
		this.handle = handle;
	}
}
