/*
 * Holds one message capability record: an application name, a timestamp, a message type and an
 * integer count. CtlCapabilityAction reads these fields from the objects returned by
 * CtlCapabilityBO and turns each record into a table row.
 */
package com.briratra.common.monitor.alarm.model;

import java.util.Date;

public class CtlCapabilityModel {
	private int capability;	
	private String msgType;	
	private String appName;
	private Date theDate;
	
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	public int getCapability() {
		return capability;
	}
	public void setCapability(int capability) {
		this.capability = capability;
	}
	public String getMsgType() {
		return msgType;
	}
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
	public Date getTheDate() {
		return theDate;
	}
	public void setTheDate(Date theDate) {
		this.theDate = theDate;
	}
	
	
}
