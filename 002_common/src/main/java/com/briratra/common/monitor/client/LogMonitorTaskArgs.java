/*
 * Holds filter criteria for log monitoring: an inclusive level range and regular expressions for
 * the name, message, content, id, three args and throwable fields. The criteria move as one
 * NUL-separated string: toString writes them and parse reads them back in the same field order.
 * Only the compiled Pattern fields are consulted when filtering. As a result, initPattern must run
 * after parse or any setter, before match or isEnabledFor, or the new strings have no effect.
 */
package com.briratra.common.monitor.client;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Priority;

public class LogMonitorTaskArgs {
	private String namePattern;
	/**
	 * These defaults make the range accept every int level until the setters or parse narrow it.
	 */
	private int levelFrom = Integer.MIN_VALUE;
	private int levelTo = Integer.MAX_VALUE;
	private String idPattern;
	private String arg1Pattern;
	private String arg2Pattern;
	private String arg3Pattern;
	private String contentPattern;
	private String messagePattern;
	private String throwableNamePattern;
	private String throwableMessagePattern;

	/**
	 * Compiled forms of the string patterns. They are set only by initPattern and are null while
	 * their string is null or empty.
	 */
	private Pattern NamePattern;
	private Pattern IdPattern;
	private Pattern Arg1Pattern;
	private Pattern Arg2Pattern;
	private Pattern Arg3Pattern;
	private Pattern ContentPattern;
	private Pattern MessagePattern;
	private Pattern ThrowableNamePattern;
	private Pattern ThrowableMessagePattern;

	/**
	 * Unlike match, this rejects when no name pattern is compiled. It also rejects a null level,
	 * or a null or empty name. With the log4j priorities, levelFrom 30000 (WARN) rejects INFO at
	 * 20000 and accepts ERROR at 40000.
	 */
	public boolean isEnabledFor(Priority level, String name) {
		if ((name == null) || (level == null) || (name.equals(""))) {
			return false;
		}

		int levelInt = level.toInt();
		if ((levelInt > levelTo) || (levelInt < levelFrom)) {
			return false;
		}

		if (NamePattern == null) {
			return false;
		}

		Matcher matcher = NamePattern.matcher(name);
		// matches() needs the whole name to match, so "com\\.app" rejects "com.app.Dao" while
		// "com\\.app.*" accepts it.
		return matcher.matches();
	}

	/**
	 * Checks the inclusive level range, then each compiled pattern in turn. A missing pattern, or
	 * a null field on the log, passes that check. The only exception is the name, which must be
	 * non-null.
	 */
	public boolean match(LogMonitorContent log) {
		if (log == null) {
			return false;
		}

		if ((log.getLevel() > levelTo) || (log.getLevel() < levelFrom)) {
			return false;
		}

		Matcher matcher;
		// A null name rejects the log even when no name pattern is set.
		if (log.getName() == null) {
			return false;
		}
		if (NamePattern != null) {
			matcher = NamePattern.matcher(log.getName());
			if (!matcher.matches()) {
				return false;
			}
		}

		if (MessagePattern != null) {
			if (log.getMessage() != null) {
				matcher = MessagePattern.matcher(log.getMessage());
				if (!matcher.matches()) {
					return false;
				}
			}
		}
		if (ContentPattern != null) {
			if (log.getContent() != null) {
				matcher = ContentPattern.matcher(log.getContent());
				if (!matcher.matches()) {
					return false;
				}
			}
		}
		if (IdPattern != null) {
			if (log.getId() != null) {
				matcher = IdPattern.matcher(log.getId());
				if (!matcher.matches()) {
					return false;
				}
			}
		}
		if (Arg1Pattern != null) {
			if (log.getArg1() != null) {
				matcher = Arg1Pattern.matcher(log.getArg1());
				if (!matcher.matches()) {
					return false;
				}
			}
		}
		if (Arg2Pattern != null) {
			if (log.getArg2() != null) {
				matcher = Arg2Pattern.matcher(log.getArg2());
				if (!matcher.matches()) {
					return false;
				}
			}
		}
		if (Arg3Pattern != null) {
			if (log.getArg3() != null) {
				matcher = Arg3Pattern.matcher(log.getArg3());
				if (!matcher.matches()) {
					return false;
				}
			}
		}
		if (ThrowableNamePattern != null) {
			if (log.getThrowableName() != null) {
				matcher = ThrowableNamePattern.matcher(log.getThrowableName());
				if (!matcher.matches()) {
					return false;
				}
			}
		}
		if (ThrowableMessagePattern != null) {
			if (log.getThrowableMessage() != null) {
				matcher = ThrowableMessagePattern.matcher(log.getThrowableMessage());
				if (!matcher.matches()) {
					return false;
				}

			}

		}

		return true;
	}

	/**
	 * A null or empty string leaves its Pattern field as it was, which is null on a fresh
	 * instance. An invalid regex throws PatternSyntaxException and stops the remaining compiles.
	 */
	public void initPattern() {
		if ((namePattern != null) && (!namePattern.equalsIgnoreCase("")))
			NamePattern = Pattern.compile(namePattern);
		if ((idPattern != null) && (!idPattern.equalsIgnoreCase("")))
			IdPattern = Pattern.compile(idPattern);
		if ((arg1Pattern != null) && (!arg1Pattern.equalsIgnoreCase("")))
			Arg1Pattern = Pattern.compile(arg1Pattern);
		if ((arg2Pattern != null) && (!arg2Pattern.equalsIgnoreCase("")))
			Arg2Pattern = Pattern.compile(arg2Pattern);
		if ((arg3Pattern != null) && (!arg3Pattern.equalsIgnoreCase("")))
			Arg3Pattern = Pattern.compile(arg3Pattern);
		if ((contentPattern != null) && (!contentPattern.equalsIgnoreCase("")))
			ContentPattern = Pattern.compile(contentPattern);
		if ((messagePattern != null) && (!messagePattern.equalsIgnoreCase("")))
			MessagePattern = Pattern.compile(messagePattern);
		if ((throwableNamePattern != null) && (!throwableNamePattern.equalsIgnoreCase("")))
			ThrowableNamePattern = Pattern.compile(throwableNamePattern);
		if ((throwableMessagePattern != null) && (!throwableMessagePattern.equalsIgnoreCase("")))
			ThrowableMessagePattern = Pattern.compile(throwableMessagePattern);
	}

	/**
	 * Writes all eleven fields with ten NUL separators, null strings as empty. For example, name
	 * "app.*", levelFrom 20000, levelTo 50000 and the rest null give "app.*", NUL, "20000", NUL,
	 * "50000", then eight NULs with empty fields between them.
	 */
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append(namePattern == null ? "" : namePattern).append("\000");
		result.append(levelFrom + "\000");
		result.append(levelTo + "\000");
		result.append(idPattern == null ? "" : idPattern).append("\000");
		result.append(arg1Pattern == null ? "" : arg1Pattern).append("\000");
		result.append(arg2Pattern == null ? "" : arg2Pattern).append("\000");
		result.append(arg3Pattern == null ? "" : arg3Pattern).append("\000");
		result.append(contentPattern == null ? "" : contentPattern).append("\000");
		result.append(messagePattern == null ? "" : messagePattern).append("\000");
		result.append(throwableNamePattern == null ? "" : throwableNamePattern).append("\000");
		result.append(throwableMessagePattern == null ? "" : throwableMessagePattern);
		return result.toString();
	}

	/**
	 * Reads the fields in toString's order; empty fields come back as "" rather than null, which
	 * initPattern treats alike. A missing separator makes indexOf return -1 and substring throw. A
	 * non-numeric level throws NumberFormatException. Patterns are not compiled here.
	 */
	public static LogMonitorTaskArgs parse(String args) {
		LogMonitorTaskArgs result = new LogMonitorTaskArgs();
		int pos = 0;
		int posEnd = args.indexOf("\000");
		result.namePattern = args.substring(pos, posEnd);
		pos = posEnd + 1;
		posEnd = args.indexOf("\000", pos);
		result.levelFrom = Integer.parseInt(args.substring(pos, posEnd));
		pos = posEnd + 1;
		posEnd = args.indexOf("\000", pos);
		result.levelTo = Integer.parseInt(args.substring(pos, posEnd));
		pos = posEnd + 1;
		posEnd = args.indexOf("\000", pos);
		result.idPattern = args.substring(pos, posEnd);
		pos = posEnd + 1;
		posEnd = args.indexOf("\000", pos);
		result.arg1Pattern = args.substring(pos, posEnd);
		pos = posEnd + 1;
		posEnd = args.indexOf("\000", pos);
		result.arg2Pattern = args.substring(pos, posEnd);
		pos = posEnd + 1;
		posEnd = args.indexOf("\000", pos);
		result.arg3Pattern = args.substring(pos, posEnd);
		pos = posEnd + 1;
		posEnd = args.indexOf("\000", pos);
		result.contentPattern = args.substring(pos, posEnd);
		pos = posEnd + 1;
		posEnd = args.indexOf("\000", pos);
		result.messagePattern = args.substring(pos, posEnd);
		pos = posEnd + 1;
		posEnd = args.indexOf("\000", pos);
		result.throwableNamePattern = args.substring(pos, posEnd);
		pos = posEnd + 1;
		// The last field takes the whole remainder, including any further NUL characters.
		result.throwableMessagePattern = args.substring(pos);
		return result;
	}

	public String getArg1Pattern() {
		return arg1Pattern;
	}

	public void setArg1Pattern(String arg1Pattern) {
		this.arg1Pattern = arg1Pattern;
	}

	public String getArg2Pattern() {
		return arg2Pattern;
	}

	public void setArg2Pattern(String arg2Pattern) {
		this.arg2Pattern = arg2Pattern;
	}

	public String getArg3Pattern() {
		return arg3Pattern;
	}

	public void setArg3Pattern(String arg3Pattern) {
		this.arg3Pattern = arg3Pattern;
	}

	public String getContentPattern() {
		return contentPattern;
	}

	public void setContentPattern(String contentPattern) {
		this.contentPattern = contentPattern;
	}

	public String getIdPattern() {
		return idPattern;
	}

	public void setIdPattern(String idPattern) {
		this.idPattern = idPattern;
	}

	public int getLevelFrom() {
		return levelFrom;
	}

	public void setLevelFrom(int levelFrom) {
		this.levelFrom = levelFrom;
	}

	public int getLevelTo() {
		return levelTo;
	}

	public void setLevelTo(int levelTo) {
		this.levelTo = levelTo;
	}

	public String getMessagePattern() {
		return messagePattern;
	}

	public void setMessagePattern(String messagePattern) {
		this.messagePattern = messagePattern;
	}

	public String getNamePattern() {
		return namePattern;
	}

	public void setNamePattern(String namePattern) {
		this.namePattern = namePattern;
	}

	public String getThrowableMessagePattern() {
		return throwableMessagePattern;
	}

	public void setThrowableMessagePattern(String throwableMessagePattern) {
		this.throwableMessagePattern = throwableMessagePattern;
	}

	public String getThrowableNamePattern() {
		return throwableNamePattern;
	}

	public void setThrowableNamePattern(String throwableNamePattern) {
		this.throwableNamePattern = throwableNamePattern;
	}
}
