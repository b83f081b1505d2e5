package com.briratra.common.monitor.alarm.struts.form;

import com.briratra.common.monitor.alarm.model.MonitorUserVO;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts.action.ActionForm;

/**
 * Form bean of an alarm user group. The members are edited as text, one a line:
 * "address[,description]", where the address is a phone number (digits, may start with "+") or
 * an email address.
 */
public class MonitorUserGroupForm extends ActionForm {
	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String description;
	/**
	 * Starts empty, so a form nobody filled parses to an empty list.
	 */
	private String userText = "";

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

	public String getUserText() {
		return userText;
	}

	public void setUserText(String userText) {
		this.userText = userText;
	}

	/** Writes the members as the text the page edits. */
	public void setUsers(List<MonitorUserVO> users) {
		// Each member ends with a newline. For example, phone "+123" with description "ops"
		// becomes "+123,ops\n". parseUsers skips the blank line at the end.
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < users.size(); i++) {
			MonitorUserVO user = users.get(i);
			text.append("1".equals(user.getItemType()) ? user.getPhoneNumber() : user.getEmail());
			if (user.getDescription() != null && user.getDescription().length() > 0) {
				text.append(',').append(user.getDescription());
			}
			text.append('\n');
		}
		userText = text.toString();
	}

	/** The members in the submitted text, or null when a line holds no phone number or email. */
	public List<MonitorUserVO> parseUsers() {
		List<MonitorUserVO> users = new ArrayList<MonitorUserVO>();
		// Splitting on "\r?\n" accepts both CRLF and LF line ends. Blank lines are skipped.
		String[] lines = userText == null ? new String[0] : userText.split("\r?\n");
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].trim().length() == 0) {
				continue;
			}
			// Only the first comma splits the line, so a description may itself hold commas.
			int comma = lines[i].indexOf(',');
			String address = (comma < 0 ? lines[i] : lines[i].substring(0, comma)).trim();
			MonitorUserVO user = new MonitorUserVO();
			// The phone pattern is tried first. An email must have exactly one '@' and no
			// whitespace.
			if (address.matches("\\+?[0-9]+")) {
				user.setItemType("1");
				user.setPhoneNumber(address);
			} else if (address.matches("[^@\\s]+@[^@\\s]+")) {
				user.setItemType("2");
				user.setEmail(address);
			} else {
				// One bad line rejects the whole text, not just that line.
				return null;
			}
			if (comma >= 0) {
				// "a," gives an empty description, while a line without a comma leaves it null.
				user.setDescription(lines[i].substring(comma + 1).trim());
			}
			users.add(user);
		}
		return users;
	}
}
