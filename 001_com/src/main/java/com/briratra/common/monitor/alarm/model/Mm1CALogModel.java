/*
 * Plain bean with no logic: each getter returns what its setter last stored, and nothing is
 * checked or converted.
 */
package com.briratra.common.monitor.alarm.model;

import java.util.Date;

/**
 * One logged MM1 gateway message (MONITOR_MM1GW_CA) as shown by Mm1CALogAction.
 */
public class Mm1CALogModel {
	/**
	 * The setter keeps the Date reference it is given, so changing that Date object afterwards
	 * changes this model too.
	 */
	private Date theDate;
	private String msgId;
	private String recipient;

	public Date getTheDate() {
		return theDate;
	}

	public void setTheDate(Date theDate) {
		this.theDate = theDate;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}
}
