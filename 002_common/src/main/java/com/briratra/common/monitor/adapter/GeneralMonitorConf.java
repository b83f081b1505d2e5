/*
 * Holds a monitor task's settings, its options and the events it reports, and turns the options
 * into one text string and back. encodeOptions writes each option as fields split by "|" and ended
 * by ";", adding a type tag and that type's own fields. decodeOptions reads that text one
 * character at a time, collecting fields and building an option at each ";". findEvent and
 * getOptionValue look up items by id in the lists.
 */
package com.briratra.common.monitor.adapter;

import com.briratra.common.monitor.App;

import java.util.ArrayList;
import java.util.List;

/**
 * One monitor configuration (a MONITOR_CONF row with its MONITOR_CONF_EVENT rows). The options are
 * stored in one column, as encodeOptions writes them.
 */
public class GeneralMonitorConf {
	private String taskId;
	private String subType;
	private String name;
	private String source;
	private String description;
	private boolean snmpTask;
	/**
	 * An empty array by default, so callers can loop over the agents without a null check.
	 */
	private App[] targetSNMPAgents = new App[0];
	private List<GeneralMonitorConfOption> options = new ArrayList<GeneralMonitorConfOption>();
	private List<TaskEvent> taskEvents = new ArrayList<TaskEvent>();

	/**
	 * What happens when an event of a task occurs: whether it is saved, alarmed and to whom.
	 */
	public static class TaskEvent {
		private String eventId;
		private String trapType;
		private String eventDefaultDesc;
		private int expiredHours;
		private int eventDefaultLevel;
		private boolean saveFlag;
		private boolean alarmFlag;
		private MonitorUserGroup alarmUserGroup;

		public String getEventId() {
			return eventId;
		}

		public void setEventId(String eventId) {
			this.eventId = eventId;
		}

		public String getTrapType() {
			return trapType;
		}

		public void setTrapType(String trapType) {
			this.trapType = trapType;
		}

		public String getEventDefaultDesc() {
			return eventDefaultDesc;
		}

		public void setEventDefaultDesc(String eventDefaultDesc) {
			this.eventDefaultDesc = eventDefaultDesc;
		}

		public int getExpiredHours() {
			return expiredHours;
		}

		public void setExpiredHours(int expiredHours) {
			this.expiredHours = expiredHours;
		}

		public int getEventDefaultLevel() {
			return eventDefaultLevel;
		}

		public void setEventDefaultLevel(int eventDefaultLevel) {
			this.eventDefaultLevel = eventDefaultLevel;
		}

		public boolean isSaveFlag() {
			return saveFlag;
		}

		public void setSaveFlag(boolean saveFlag) {
			this.saveFlag = saveFlag;
		}

		public boolean isAlarmFlag() {
			return alarmFlag;
		}

		public void setAlarmFlag(boolean alarmFlag) {
			this.alarmFlag = alarmFlag;
		}

		public MonitorUserGroup getAlarmUserGroup() {
			return alarmUserGroup;
		}

		public void setAlarmUserGroup(MonitorUserGroup alarmUserGroup) {
			this.alarmUserGroup = alarmUserGroup;
		}
	}

	/** Returns null when no event has this id. */
	public TaskEvent findEvent(String eventId) {
		// Linear scan that returns the first match. Each event in the list must have a non-null
		// id, or the comparison throws.
		for (int i = 0; i < taskEvents.size(); i++) {
			if (taskEvents.get(i).getEventId().equals(eventId)) {
				return taskEvents.get(i);
			}
		}
		return null;
	}

	/** Returns null when no option has this id. */
	public String getOptionValue(String optionId) {
		// Returns the first option with this id, so a later duplicate id is never reached. Each
		// option must have a non-null id.
		for (int i = 0; i < options.size(); i++) {
			if (options.get(i).getOptionId().equals(optionId)) {
				return options.get(i).getOptionValue();
			}
		}
		return null;
	}

	/**
	 * Each option as "id|name|value|type|type fields" ended by ";", the type being input (max
	 * length), checkbox (label, checked and not-checked values) or select (label, then value and
	 * text of each item); "\" escapes "\", "|" and ";" inside a field, and null is written as "".
	 */
	public String encodeOptions() {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < options.size(); i++) {
			GeneralMonitorConfOption option = options.get(i);
			List<String> fields = new ArrayList<String>();
			// Id, name and value always come first, so decodeOption can read them at indexes 0 to
			// 2.
			fields.add(option.getOptionId());
			fields.add(option.getOptionName());
			fields.add(option.getOptionValue());
			GeneralMonitorConfOption.EditType editType = option.getEditType();
			if (editType instanceof GeneralMonitorConfOption.InputEditType) {
				fields.add("input");
				fields.add(String.valueOf(((GeneralMonitorConfOption.InputEditType) editType).getMaxLength()));
			} else if (editType instanceof GeneralMonitorConfOption.CheckBoxEditType) {
				GeneralMonitorConfOption.CheckBoxEditType checkBox = (GeneralMonitorConfOption.CheckBoxEditType) editType;
				fields.add("checkbox");
				fields.add(checkBox.getLabel());
				fields.add(checkBox.getValueChecked());
				fields.add(checkBox.getValueNotChecked());
			} else if (editType instanceof GeneralMonitorConfOption.SelectEditType) {
				GeneralMonitorConfOption.SelectEditType select = (GeneralMonitorConfOption.SelectEditType) editType;
				fields.add("select");
				fields.add(select.getLabel());
				for (String[] item : select.getItems()) {
					fields.add(item[0]);
					fields.add(item[1]);
				}
			} else {
				// An unknown or null edit type writes an empty type field, and decoding then
				// leaves the option with no edit type.
				fields.add("");
			}
			for (int j = 0; j < fields.size(); j++) {
				// Null turns into "", so a null field comes back from decoding as "", not null.
				String field = fields.get(j) == null ? "" : fields.get(j);
				// The backslash is escaped first, so the escapes added for "|" and ";" are not
				// doubled. For example, the value "a|b" becomes "a\|b".
				result.append(j == 0 ? "" : "|").append(field.replace("\\", "\\\\").replace("|", "\\|").replace(";", "\\;"));
			}
			// Every option ends with ";", the last one included. For example, an input option with
			// id t, name Timeout, value 30 and max length 5 gives "t|Timeout|30|input|5;".
			result.append(";");
		}
		return result.toString();
	}

	/** Reads what encodeOptions writes; null gives an empty list. */
	public static List decodeOptions(String encoded) {
		List<GeneralMonitorConfOption> result = new ArrayList<GeneralMonitorConfOption>();
		if (encoded == null) {
			return result;
		}
		List<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		for (int i = 0; i < encoded.length(); i++) {
			char c = encoded.charAt(i);
			// A backslash makes the next character literal. A backslash at the very end has
			// nothing after it and is kept as an ordinary character.
			if (c == '\\' && i + 1 < encoded.length()) {
				field.append(encoded.charAt(++i));
			} else if (c == '|' || c == ';') {
				fields.add(field.toString());
				field.setLength(0);
				// Only ";" completes an option, so text after the last ";" is dropped.
				if (c == ';') {
					result.add(decodeOption(fields));
					fields.clear();
				}
			} else {
				field.append(c);
			}
		}
		return result;
	}

	/**
	 * Fields always has at least one entry here, because a field is added just before each ";".
	 */
	private static GeneralMonitorConfOption decodeOption(List<String> fields) {
		GeneralMonitorConfOption option = new GeneralMonitorConfOption();
		option.setOptionId(fields.get(0));
		option.setOptionName(fields.size() > 1 ? fields.get(1) : "");
		option.setOptionValue(fields.size() > 2 ? fields.get(2) : "");
		String type = fields.size() > 3 ? fields.get(3) : "";
		if (type.equals("input")) {
			GeneralMonitorConfOption.InputEditType input = new GeneralMonitorConfOption.InputEditType();
			// For an input option, field 4 must be a number, or parseInt throws and the whole
			// decode fails.
			input.setMaxLength(Integer.parseInt(fields.get(4)));
			option.setEditType(input);
		} else if (type.equals("checkbox")) {
			GeneralMonitorConfOption.CheckBoxEditType checkBox = new GeneralMonitorConfOption.CheckBoxEditType();
			checkBox.setLabel(fields.get(4));
			checkBox.setValueChecked(fields.get(5));
			checkBox.setValueNotChecked(fields.get(6));
			option.setEditType(checkBox);
		} else if (type.equals("select")) {
			GeneralMonitorConfOption.SelectEditType select = new GeneralMonitorConfOption.SelectEditType();
			select.setLabel(fields.get(4));
			// Reads value and text pairs from index 5 onward; an unpaired last field is ignored.
			for (int i = 5; i + 1 < fields.size(); i += 2) {
				select.addItem(fields.get(i), fields.get(i + 1));
			}
			option.setEditType(select);
		}
		return option;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isSnmpTask() {
		return snmpTask;
	}

	public void setSnmpTask(boolean snmpTask) {
		this.snmpTask = snmpTask;
	}

	public App[] getTargetSNMPAgents() {
		return targetSNMPAgents;
	}

	public void setTargetSNMPAgents(App[] targetSNMPAgents) {
		this.targetSNMPAgents = targetSNMPAgents;
	}

	/**
	 * Returns the live list, so changes the caller makes show up in the next encodeOptions.
	 */
	public List getOptions() {
		return options;
	}

	public void setOptions(List options) {
		this.options = options;
	}

	public List getTaskEvents() {
		return taskEvents;
	}

	public void setTaskEvents(List taskEvents) {
		this.taskEvents = taskEvents;
	}
}
