package com.briratra.common.db.updaterecord;

import java.sql.Timestamp;
import java.util.Date;

/**
 * One row of OVT_UPDATERECORD or OVT_UPDATERECORD2: a change to the row idFieldName=idValue of
 * tableName, with its operation and time.
 */
public class UpdateRecord {
	private int id;
	private String tableName;
	private String idFieldName;
	private String idValue;
	private String operation;
	private Date updateTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void setIdFieldName(String idFieldName) {
		this.idFieldName = idFieldName;
	}

	public void setIdValue(String idValue) {
		this.idValue = idValue;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * Takes the Timestamp read from the row. getUpdateTime returns that same object, typed as
	 * Date.
	 */
	public void setUpdateTime(Timestamp updateTime) {
		this.updateTime = updateTime;
	}
}
