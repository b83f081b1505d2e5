package com.briratra.common.monitor.client;

/**
 * One log entry sent to the monitor by a log monitor task, as NUL-separated text (see
 * LogMonitorTaskArgs for the filter side).
 */
public class LogMonitorContent {
	private String name;
	/** log4j scale: debug 10000, info 20000, warn 30000, error 40000, fatal 50000. */
	private int level;
	private String id;
	private String arg1;
	private String arg2;
	private String arg3;
	private String content;
	private String message;
	private String throwableName;
	private String throwableMessage;

	/**
	 * Field order must stay in step with parse: name, level, id, arg1, arg2, arg3, content, message,
	 * throwableName, throwableMessage. Null fields are written as empty text.
	 */
	public String toString() {
		// Level is always written as digits, so text from toString never gives parse an empty
		// level.
		String[] fields = { name, String.valueOf(level), id, arg1, arg2, arg3, content, message, throwableName,
				throwableMessage };
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			// NUL splits the fields, so a field that itself holds NUL shifts every later field
			// when parsed.
			result.append(i == 0 ? "" : "\000").append(fields[i] == null ? "" : fields[i]);
		}
		return result.toString();
	}

	/**
	 * Reads what toString writes. Fields that are missing come back as "", never null.
	 */
	public static LogMonitorContent parse(String text) {
		String[] fields = text.split("\000", -1);
		String[] all = new String[10];
		for (int i = 0; i < all.length; i++) {
			// Short text is padded: "a\0" + "30000" alone gives name "a", level 30000 and "" for
			// the other eight fields. Fields past the tenth are ignored.
			all[i] = i < fields.length ? fields[i] : "";
		}
		LogMonitorContent result = new LogMonitorContent();
		result.name = all[0];
		// An empty level reads as 0. Text that is not a number throws NumberFormatException.
		result.level = all[1].equals("") ? 0 : Integer.parseInt(all[1]);
		result.id = all[2];
		result.arg1 = all[3];
		result.arg2 = all[4];
		result.arg3 = all[5];
		result.content = all[6];
		result.message = all[7];
		result.throwableName = all[8];
		result.throwableMessage = all[9];
		return result;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getArg1() {
		return arg1;
	}

	public void setArg1(String arg1) {
		this.arg1 = arg1;
	}

	public String getArg2() {
		return arg2;
	}

	public void setArg2(String arg2) {
		this.arg2 = arg2;
	}

	public String getArg3() {
		return arg3;
	}

	public void setArg3(String arg3) {
		this.arg3 = arg3;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getThrowableName() {
		return throwableName;
	}

	public void setThrowableName(String throwableName) {
		this.throwableName = throwableName;
	}

	public String getThrowableMessage() {
		return throwableMessage;
	}

	public void setThrowableMessage(String throwableMessage) {
		this.throwableMessage = throwableMessage;
	}
}
