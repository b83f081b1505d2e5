/*
 * Plain bean with no checks: the class does not make itemType agree with which of phoneNumber and
 * email holds a value, and it does not stop both from being set.
 */
package com.briratra.common.monitor.alarm.model;

/**
 * One member of an alarm user group (MONITOR_USERGROUP_D): a phone number when the item type is
 * "1", otherwise an email address.
 */
public class MonitorUserVO {
	/**
	 * id and parentId are primitive longs, so an unset value reads as 0 rather than null.
	 */
	private long id;
	private long parentId;
	private String itemType;
	/**
	 * phoneNumber and email both stay null until set; each setter stores its value without
	 * validating its format.
	 */
	private String phoneNumber;
	private String email;
	private String description;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
