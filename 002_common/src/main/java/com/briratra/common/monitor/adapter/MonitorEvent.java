/*
 * Carries one event's task, sub type, event id, app, description, level and time as plain
 * properties, with no checks or logic.
 */
package com.briratra.common.monitor.adapter;

import java.util.Date;

/**
 * One row of MONITOR_EVENTS.
 */
public class MonitorEvent {
	private String taskId;
	private String subType;
	private String eventId;
	private String appId;
	private String eventDesc;
	/**
	 * Stays 0 until it is set.
	 */
	private int eventLevel;
	private Date eventTime;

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

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getEventDesc() {
		return eventDesc;
	}

	public void setEventDesc(String eventDesc) {
		this.eventDesc = eventDesc;
	}

	public int getEventLevel() {
		return eventLevel;
	}

	public void setEventLevel(int eventLevel) {
		this.eventLevel = eventLevel;
	}

	/**
	 * Returns the stored Date object itself, so changing it through the returned value changes
	 * this event.
	 */
	public Date getEventTime() {
		return eventTime;
	}

	public void setEventTime(Date eventTime) {
		this.eventTime = eventTime;
	}
}
