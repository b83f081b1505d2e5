/*
 * A plain serializable holder for one event row filled by MonitorEventDAO.getRealMonitor. The DAO
 * sets each field from one result-set column, and readers use the getters; there is no other
 * logic.
 */
package com.briratra.common.monitor.alarm.dao;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds one row of the latest-events query.
 */
public class MonitorEventDTO implements Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds for as long as
	 * this value stays the same.
	 */
	private static final long serialVersionUID = -7772117259415606532L;
	
	private String appId;
	private String eventDesc;
	private int eventLevel;
	/**
	 * The DAO stores the java.sql.Timestamp it reads here, and the field is typed as Date.
	 */
	private Date eventTime;
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public void setEventDesc(String eventDesc) {
		this.eventDesc = eventDesc;
	}
	public void setEventLevel(int eventLevel) {
		this.eventLevel = eventLevel;
	}
	public void setEventTime(Date eventTime) {
		this.eventTime = eventTime;
	}
	public String getAppId() {
		return appId;
	}
	public String getEventDesc() {
		return eventDesc;
	}
	public int getEventLevel() {
		return eventLevel;
	}
	public Date getEventTime() {
		return eventTime;
	}
	
	
}
