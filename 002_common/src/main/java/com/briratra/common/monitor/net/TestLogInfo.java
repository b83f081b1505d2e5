/*
 * Builds log messages in the form id(arg1,arg2,arg3)<autoLog>content and parses such messages back
 * into an id, an argument array and content. The static getLogMessage overloads produce the text.
 * The two constructors, one taking a log4j LoggingEvent and one taking a raw string, split it the
 * same way: text before the first <autoLog> marker becomes the id and text after it the content. A
 * parenthesised part of the id is then cut into arguments. A message without the marker keeps a
 * null id and null arguments, with the whole text as content.
 */
package com.briratra.common.monitor.net;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.spi.LoggingEvent;

/**
 * 生成Log 和 解析Log
 */
public class TestLogInfo {
	/**
	 * Set only by the event constructor; the string constructor leaves it null.
	 */
	private LoggingEvent event;

	/**
	 * LOG的ID ，当输出的LOG想被跟踪就要有这个。 格式为id(arg1,arg2,arg3)<autoLog>content
	 */
	private String logId;
	/**
	 * LOG的内容，来自LOG信息中当<autoLog>后面的。
	 */
	private String logContent;
	/**
	 * LOG输出的参数
	 */
	private String[] logArgs;

	public static String getLogMessage(String command_prefix, String content) {
		return command_prefix + "<autoLog>" + content;
	}

	public static String getLogMessage(String command_prefix, String arg1,
			String content) {
		return command_prefix + "(" + arg1 + ")<autoLog>" + content;
	}

	public static String getLogMessage(String command_prefix, String arg1,
			String arg2, String content) {
		return command_prefix + "(" + arg1 + "," + arg2 + ")<autoLog>"
				+ content;
	}

	public static String getLogMessage(String command_prefix, String arg1,
			String arg2, String arg3, String content) {
		return command_prefix + "(" + arg1 + "," + arg2 + "," + arg3
				+ ")<autoLog>" + content;
	}

	public String[] getLogArgs() {
		return logArgs;
	}

	public void setLogArgs(String[] logArgs) {
		this.logArgs = logArgs;
	}

	/**
	 * 输出的LOG信息的具体情况对象
	 */
	public LoggingEvent getEvent() {
		return event;
	}

	public void setEvent(LoggingEvent event) {
		this.event = event;
	}

	public String getLogContent() {
		return logContent;
	}

	public void setLogContent(String logContent) {
		this.logContent = logContent;
	}

	public String getLogId() {
		return logId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public TestLogInfo(LoggingEvent event) {
		super();
		this.event = event;

		// A null message returns early, leaving id, content and arguments all null.
		if (this.event.getMessage() == null) {
			return;
		}

		String content = this.event.getMessage().toString();

		String header = "<autoLog>";
		int index = content.indexOf(header);
		if (index < 0) {
			logId = null;
			logContent = content;
		} else {
			logId = content.substring(0, index);
			logContent = content
					.substring(index + "<autoLog>".length(), content.length());
		}

		// 取出LogId 中的参数
		index = logId == null ? -1 : logId.indexOf("(");
		// Arguments are parsed only when '(' appears after position 0; an id that starts with '('
		// is kept whole and logArgs stays null.
		if (index > 0) {
			int endIndex = logId.indexOf(")", index);
			if (endIndex < 0) {
				// Without a closing ')' the arguments run to the end of the id.
				endIndex = logId.length();
			}
			String argstr = logId.substring(index + 1, endIndex);
			List<String> l = new LinkedList<String>();
			int sIndex = argstr.indexOf(",");
			// Example: id "id(a, b)" gives argstr "a, b"; the cut at the comma adds "a", the rest
			// trims to "b" and is added last, so logArgs is [a, b] and logId becomes "id". Spaces
			// before a comma stay in that piece, and an argument that itself holds a comma comes
			// back as two.
			while (sIndex >= 0) {
				String arg = argstr.substring(0, sIndex);
				l.add(arg);
				argstr = argstr.substring(sIndex + 1).trim();

				sIndex = argstr.indexOf(",");
			}
			argstr = argstr.trim();
			l.add(argstr);
			logId = logId.substring(0, index);
			logArgs = l.toArray(new String[l.size()]);

		}

	}

	/**
	 * Parses a raw message exactly like the event constructor but keeps no event.
	 */
	public TestLogInfo(String content) {
		super();
		String header = "<autoLog>";
		int index = content.indexOf(header);
		if (index < 0) {
			logId = null;
			logContent = content;
		} else {
			logId = content.substring(0, index);
			logContent = content
					.substring(index + "<autoLog>".length(), content.length());
		}

		// 取出LogId 中的参数
		index = logId == null ? -1 : logId.indexOf("(");
		if (index > 0) {
			int endIndex = logId.indexOf(")", index);
			if (endIndex < 0) {
				endIndex = logId.length();
			}
			String argstr = logId.substring(index + 1, endIndex);
			List<String> l = new LinkedList<String>();
			int sIndex = argstr.indexOf(",");
			while (sIndex >= 0) {
				String arg = argstr.substring(0, sIndex);
				l.add(arg);
				argstr = argstr.substring(sIndex + 1).trim();

				sIndex = argstr.indexOf(",");
			}
			argstr = argstr.trim();
			l.add(argstr);
			logId = logId.substring(0, index);
			logArgs = l.toArray(new String[l.size()]);

		}
	}
}
