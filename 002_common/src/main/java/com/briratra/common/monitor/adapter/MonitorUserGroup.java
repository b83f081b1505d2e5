package com.briratra.common.monitor.adapter;

import com.briratra.common.monitor.MonitorDataCenter;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * An alarm user group (MONITOR_USERGROUP with its phones and emails in MONITOR_USERGROUP_D). The
 * groups are cached; the cache is loaded on the first getUserGroup and again on refresh.
 */
public class MonitorUserGroup {
	private static Logger logger = Logger.getLogger(MonitorUserGroup.class.getName());
	/**
	 * Stays null until a refresh succeeds. A failed refresh leaves the previous map in place.
	 */
	private static Map<Long, MonitorUserGroup> userGroups;

	private Long userGroupId;
	private String name;
	private List<String> phones;
	private List<String> emails;

	/**
	 * Returns null when no group has this id or the groups cannot be read.
	 */
	public static synchronized MonitorUserGroup getUserGroup(long id) {
		if (userGroups == null) {
			refresh(null);
		}
		// Still null when the first load failed, so the next call tries the load again.
		return userGroups == null ? null : userGroups.get(new Long(id));
	}

	/**
	 * Reloads every group, through dbcon or, when it is null, a connection of its own.
	 */
	public static synchronized void refresh(Connection dbcon) {
		try {
			List groups = MonitorDataCenter.getUserGroups(dbcon);
			// The new map is built aside and swapped in only after every row is read, so readers
			// never see a half-filled cache.
			Map<Long, MonitorUserGroup> result = new HashMap<Long, MonitorUserGroup>();
			for (int i = 0; i < groups.size(); i++) {
				MonitorUserGroup group = (MonitorUserGroup) groups.get(i);
				// If two groups share an id, the later one wins.
				result.put(group.getUserGroupId(), group);
			}
			userGroups = result;
		} catch (Exception e) {
			logger.error("refresh user groups", e);
		}
	}

	public Long getUserGroupId() {
		return userGroupId;
	}

	public void setUserGroupId(Long userGroupId) {
		this.userGroupId = userGroupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhones(List<String> phones) {
		this.phones = phones;
	}

	public void setEmails(List<String> emails) {
		this.emails = emails;
	}
}
