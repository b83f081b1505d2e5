/*
 * Plain bean pairing a group's own fields with its member list; setters store values as given and
 * getters return them unchanged.
 */
package com.briratra.common.monitor.alarm.model;

import java.util.List;

/**
 * An alarm user group (MONITOR_USERGROUP) with its members.
 */
public class MonitorUserGroupVO {
	private long id;
	private String name;
	private String description;
	/**
	 * Null until setUserList is called; the list is kept by reference, so later changes to the
	 * caller's list show here.
	 */
	private List<MonitorUserVO> userList;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<MonitorUserVO> getUserList() {
		return userList;
	}

	public void setUserList(List<MonitorUserVO> userList) {
		this.userList = userList;
	}
}
