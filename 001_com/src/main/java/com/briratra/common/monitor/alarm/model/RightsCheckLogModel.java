package com.briratra.common.monitor.alarm.model;

import java.util.Date;

/**
 * One MONITOR_RIGHTSCHECK_LOG row; fields are filled in the DAO's select column order seq,
 * func_code, login_no, login_ip, repeattime, logtime.
 */
public class RightsCheckLogModel {
	private int seq;

	/**
	 * @return Returns the funcCode.
	 */
	public String getFuncCode() {
		return funcCode;
	}

	/**
	 * @param funcCode
	 *            The funcCode to set.
	 */
	public void setFuncCode(String funcCode) {
		this.funcCode = funcCode;
	}

	/**
	 * @return Returns the loginIP.
	 */
	public String getLoginIP() {
		return loginIP;
	}

	/**
	 * @param loginIP
	 *            The loginIP to set.
	 */
	public void setLoginIP(String loginIP) {
		this.loginIP = loginIP;
	}

	/**
	 * @return Returns the loginNo.
	 */
	public String getLoginNo() {
		return loginNo;
	}

	/**
	 * @param loginNo
	 *            The loginNo to set.
	 */
	public void setLoginNo(String loginNo) {
		this.loginNo = loginNo;
	}

	/**
	 * @return Returns the logTime.
	 */
	public Date getLogTime() {
		return logTime;
	}

	/**
	 * @param logTime
	 *            The logTime to set.
	 */
	public void setLogTime(Date logTime) {
		this.logTime = logTime;
	}

	/**
	 * @return Returns the repeatTime.
	 */
	public int getRepeatTime() {
		return repeatTime;
	}

	/**
	 * @param repeatTime
	 *            The repeatTime to set.
	 */
	public void setRepeatTime(int repeatTime) {
		this.repeatTime = repeatTime;
	}

	/**
	 * @return Returns the seq.
	 */
	public int getSeq() {
		return seq;
	}

	/**
	 * @param seq
	 *            The seq to set.
	 */
	public void setSeq(int seq) {
		this.seq = seq;
	}

	private String funcCode;
	private Date logTime;
	private String loginNo;
	private String loginIP;
	private int repeatTime;
}
