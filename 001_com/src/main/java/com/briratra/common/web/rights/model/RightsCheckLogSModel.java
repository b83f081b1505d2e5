/*
 * Plain data holder for one entry of an operator's access trail: a sequence number, the function
 * code, the time of the check, the operator's login number and IP, and a repeat count. It has no
 * logic of its own; callers fill it and read it back through the accessors.
 */
package com.briratra.common.web.rights.model;

import java.util.Date;

/**
 * 记录查询操作员操作轨迹
 *
 */
public class RightsCheckLogSModel {
	private int seq;
	private String funcCode;
	private Date logTime;
	private String loginNo;
	private String loginIP;
	private int repeatTime;
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public String getFuncCode() {
		return funcCode;
	}
	public void setFuncCode(String funcCode) {
		this.funcCode = funcCode;
	}
	public String getLoginIP() {
		return loginIP;
	}
	public void setLoginIP(String loginIP) {
		this.loginIP = loginIP;
	}
	public String getLoginNo() {
		return loginNo;
	}
	public void setLoginNo(String loginNo) {
		this.loginNo = loginNo;
	}
	public Date getLogTime() {
		return logTime;
	}
	public void setLogTime(Date logTime) {
		this.logTime = logTime;
	}
	public int getRepeatTime() {
		return repeatTime;
	}
	public void setRepeatTime(int repeatTime) {
		this.repeatTime = repeatTime;
	}
	
}
