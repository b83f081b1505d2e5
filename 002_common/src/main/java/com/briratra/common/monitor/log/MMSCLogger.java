/*
 * Wraps a log4j Logger so that each structured logging call (an id, up to three args, content and
 * an optional throwable) is first offered to a process-wide list of hooks and then written through
 * log4j as the text built by TestLogInfo.getLogMessage. Hooks are registered and removed through
 * static methods and shared by every instance, so a hook added once sees calls from all these
 * loggers, each tagged with the instance's name. The level checks return true when any enabled
 * hook asks for that level, and otherwise defer to log4j. Overloads that take a bare Object skip
 * the hooks and go straight to log4j.
 */
package com.briratra.common.monitor.log;

import com.briratra.common.monitor.net.TestLogInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class MMSCLogger {
	/**
	 * The log4j logger that all output ends in; callers that use it directly through getLogger()
	 * bypass the hooks.
	 */
	private Logger logger;

	/**
	 * Static and shared by all instances. A copy-on-write list lets the logging loops iterate
	 * without locking while hooks are added or removed; each loop walks a snapshot, so a hook
	 * added during a call is first seen by the next call.
	 */
	private static List<ILoggerHook> loggerHooks = new CopyOnWriteArrayList<ILoggerHook>();
	/**
	 * Name handed to every hook call and level check; the constructor sets it independently of the
	 * log4j logger's own name, so the two match only when the instance is created through
	 * getLogger(String).
	 */
	private String name;

	/**
	 * Synchronized so that the contains check and the add happen as one step between concurrent
	 * registrations, keeping each hook in the list at most once; adding an equal hook a second
	 * time does nothing.
	 */
	public static synchronized void addLoggerHook(ILoggerHook hook) {
		if (!loggerHooks.contains(hook)) {
			loggerHooks.add(hook);
		}
	}
	
	/**
	 * Removes the first equal entry; removing a hook that was never added leaves the list
	 * unchanged.
	 */
	public static synchronized void removeLoggerHook(ILoggerHook hook) {
		loggerHooks.remove(hook);
	}
	
	/**
	 * Returns the wrapped log4j logger itself, through which messages reach no hook.
	 */
	public Logger getLogger() {
		return this.logger;
	}
	
	/**
	 * Takes the logger and the hook name separately, so a caller can report under a name different
	 * from the log4j category.
	 */
	public MMSCLogger(Logger logger, String name) {
		this.logger = logger;
		this.name = name;
	}

	/**
	 * Builds a new wrapper on every call rather than caching one; log4j returns the same Logger
	 * for the same name, so wrappers with one name share the log4j configuration as well as the
	 * static hooks.
	 */
	public static MMSCLogger getLogger(String name) {
		return new MMSCLogger(Logger.getLogger(name), name);
	}
	
	/**
	 * Hooks can only widen the answer: the first enabled hook that reports debug on for this name
	 * returns true, and log4j is asked only when none does, so a hook cannot turn off debug that
	 * log4j has on. For example, with log4j at INFO and one enabled hook whose
	 * isDebugEnabled(name) is true, the result is true.
	 */
	public boolean isDebugEnabled() {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled() && loggerHook.isDebugEnabled(name)) {
				return true;
			}
		}
		return logger.isDebugEnabled();
	}

	/**
	 * Same rule as isDebugEnabled, with the level passed to each hook alongside the name.
	 */
	public boolean isEnabledFor(Priority level) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled() && loggerHook.isEnabledFor(level, name)) {
				return true;
			}
		}
		return logger.isEnabledFor(level);
	}
	
	/**
	 * Same rule for the info level; null entries and disabled hooks are passed over.
	 */
	public boolean isInfoEnabled() {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled() && loggerHook.isInfoEnabled(name)) {
				return true;
			}
		}
		return logger.isInfoEnabled();
	}

	/**
	 * Bare messages go only to log4j; no hook is told about them.
	 */
	public void info(Object message) {
		logger.info(message);
	}

	/**
	 * Hooks are called before log4j and whatever log4j's level is, so a hook sees messages that
	 * log4j may drop. Each hook gets a fixed seven-argument form, with unused args and the missing
	 * throwable as null. An exception thrown by a hook leaves the loop, so later hooks and the
	 * log4j write are skipped.
	 */
	public void info(String id, String content) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.info(id, null, null, null, content, null, name);
			}
		}
		logger.info(TestLogInfo.getLogMessage(id, content));
	}

	/**
	 * Example: info("A1", "x", "done") passes ("A1", "x", null, null, "done", null, name) to each
	 * hook and the text of TestLogInfo.getLogMessage("A1", "x", "done") to log4j.
	 */
	public void info(String id, String arg, String content) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.info(id, arg, null, null, content, null, name);
			}
		}
		logger.info(TestLogInfo.getLogMessage(id, arg, content));
	}

	public void info(String id, String arg1, String arg2, String content) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.info(id, arg1, arg2, null, content, null, name);
			}
		}
		logger.info(TestLogInfo.getLogMessage(id, arg1, arg2, content));
	}

	/**
	 * With all three args filled, hooks receive them in the same slots, and only the throwable
	 * slot is null.
	 */
	public void info(String id, String arg1, String arg2, String arg3, String content) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.info(id, arg1, arg2, arg3, content, null, name);
			}
		}
		logger.info(TestLogInfo.getLogMessage(id, arg1, arg2, arg3, content));
	}

	public void info(Object message, Throwable t) {
		logger.info(message, t);
	}

	/**
	 * The throwable variants pass t in the sixth hook slot and as log4j's second argument, so
	 * log4j prints its stack trace after the message.
	 */
	public void info(String id, String content, Throwable t) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.info(id, null, null, null, content, t, name);
			}
		}
		logger.info(TestLogInfo.getLogMessage(id, content), t);
	}

	public void info(String id, String arg, String content, Throwable t) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.info(id, arg, null, null, content, t, name);
			}
		}
		logger.info(TestLogInfo.getLogMessage(id, arg, content), t);
	}

	public void info(String id, String arg1, String arg2, String content, Throwable t) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.info(id, arg1, arg2, null, content, t, name);
			}
		}
		logger.info(TestLogInfo.getLogMessage(id, arg1, arg2, content), t);
	}

	public void info(String id, String arg1, String arg2, String arg3,
			String content, Throwable t) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.info(id, arg1, arg2, arg3, content, t, name);
			}
		}
		logger.info(TestLogInfo.getLogMessage(id, arg1, arg2, arg3, content), t);
	}
	
	/**
	 * The fatal overloads repeat the info pattern: a bare Object goes only to log4j, and
	 * structured calls go to each enabled hook's fatal method first, then to log4j fatal.
	 */
	public void fatal(Object message) {
		logger.fatal(message);
	}

	public void fatal(String id, String content) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.fatal(id, null, null, null, content, null, name);
			}
		}
		logger.fatal(TestLogInfo.getLogMessage(id, content));
	}

	public void fatal(String id, String arg, String content) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.fatal(id, arg, null, null, content, null, name);
			}
		}
		logger.fatal(TestLogInfo.getLogMessage(id, arg, content));
	}

	public void fatal(String id, String arg1, String arg2, String content) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.fatal(id, arg1, arg2, null, content, null, name);
			}
		}
		logger.fatal(TestLogInfo.getLogMessage(id, arg1, arg2, content));
	}

	public void fatal(String id, String arg1, String arg2, String arg3, String content) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.fatal(id, arg1, arg2, arg3, content, null, name);
			}
		}
		logger.fatal(TestLogInfo.getLogMessage(id, arg1, arg2, arg3, content));
	}

	public void fatal(Object message, Throwable t) {
		logger.fatal(message, t);
	}

	public void fatal(String id, String content, Throwable t) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.fatal(id, null, null, null, content, t, name);
			}
		}
		logger.fatal(TestLogInfo.getLogMessage(id, content), t);
	}

	public void fatal(String id, String arg, String content, Throwable t) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.fatal(id, arg, null, null, content, t, name);
			}
		}
		logger.fatal(TestLogInfo.getLogMessage(id, arg, content), t);
	}

	public void fatal(String id, String arg1, String arg2, String content, Throwable t) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.fatal(id, arg1, arg2, null, content, t, name);
			}
		}
		logger.fatal(TestLogInfo.getLogMessage(id, arg1, arg2, content), t);
	}

	public void fatal(String id, String arg1, String arg2, String arg3,
			String content, Throwable t) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.fatal(id, arg1, arg2, arg3, content, t, name);
			}
		}
		logger.fatal(TestLogInfo.getLogMessage(id, arg1, arg2, arg3, content), t);
	}

	/**
	 * The error overloads follow the same pattern, with the throwable forms declared first;
	 * declaration order has no effect on which overload is chosen.
	 */
	public void error(Object message, Throwable t) {
		logger.error(message, t);
	}

	public void error(String id, String content, Throwable t) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.error(id, null, null, null, content, t, name);
			}
		}
		logger.error(TestLogInfo.getLogMessage(id, content), t);
	}

	public void error(String id, String arg, String content, Throwable t) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.error(id, arg, null, null, content, t, name);
			}
		}
		logger.error(TestLogInfo.getLogMessage(id, arg, content), t);
	}

	public void error(String id, String arg1, String arg2, String content, Throwable t) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.error(id, arg1, arg2, null, content, t, name);
			}
		}
		logger.error(TestLogInfo.getLogMessage(id, arg1, arg2, content), t);
	}

	public void error(String id, String arg1, String arg2, String arg3,
			String content, Throwable t) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.error(id, arg1, arg2, arg3, content, t, name);
			}
		}
		logger.error(TestLogInfo.getLogMessage(id, arg1, arg2, arg3, content), t);
	}

	/**
	 * A bare error message with no throwable also bypasses the hooks.
	 */
	public void error(Object message) {
		logger.error(message);
	}

	public void error(String id, String content) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.error(id, null, null, null, content, null, name);
			}
		}
		logger.error(TestLogInfo.getLogMessage(id, content));
	}

	public void error(String id, String arg, String content) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.error(id, arg, null, null, content, null, name);
			}
		}
		logger.error(TestLogInfo.getLogMessage(id, arg, content));
	}

	public void error(String id, String arg1, String arg2, String content) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.error(id, arg1, arg2, null, content, null, name);
			}
		}
		logger.error(TestLogInfo.getLogMessage(id, arg1, arg2, content));
	}

	public void error(String id, String arg1, String arg2, String arg3, String content) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.error(id, arg1, arg2, arg3, content, null, name);
			}
		}
		logger.error(TestLogInfo.getLogMessage(id, arg1, arg2, arg3, content));
	}
	
	/**
	 * The debug overloads call hooks whenever a hook is enabled, even if log4j has debug off.
	 * isDebugEnabled is the check that takes both hooks and log4j into account before arguments
	 * are built.
	 */
	public void debug(Object message) {
		logger.debug(message);
	}

	public void debug(String id, String content) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.debug(id, null, null, null, content, null, name);
			}
		}
		logger.debug(TestLogInfo.getLogMessage(id, content));
	}

	public void debug(String id, String arg, String content) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.debug(id, arg, null, null, content, null, name);
			}
		}
		logger.debug(TestLogInfo.getLogMessage(id, arg, content));
	}

	public void debug(String id, String arg1, String arg2, String content) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.debug(id, arg1, arg2, null, content, null, name);
			}
		}
		logger.debug(TestLogInfo.getLogMessage(id, arg1, arg2, content));
	}

	public void debug(String id, String arg1, String arg2, String arg3, String content) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.debug(id, arg1, arg2, arg3, content, null, name);
			}
		}
		logger.debug(TestLogInfo.getLogMessage(id, arg1, arg2, arg3, content));
	}

	public void debug(Object message, Throwable t) {
		logger.debug(message, t);
	}

	/**
	 * The throwable reaches hooks and log4j alike; log4j drops it together with the message when
	 * debug is off there.
	 */
	public void debug(String id, String content, Throwable t) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.debug(id, null, null, null, content, t, name);
			}
		}
		logger.debug(TestLogInfo.getLogMessage(id, content), t);
	}

	public void debug(String id, String arg, String content, Throwable t) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.debug(id, arg, null, null, content, t, name);
			}
		}
		logger.debug(TestLogInfo.getLogMessage(id, arg, content), t);
	}

	public void debug(String id, String arg1, String arg2, String content, Throwable t) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.debug(id, arg1, arg2, null, content, t, name);
			}
		}
		logger.debug(TestLogInfo.getLogMessage(id, arg1, arg2, content), t);
	}

	public void debug(String id, String arg1, String arg2, String arg3,
			String content, Throwable t) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.debug(id, arg1, arg2, arg3, content, t, name);
			}
		}
		logger.debug(TestLogInfo.getLogMessage(id, arg1, arg2, arg3, content), t);
	}
	
	/**
	 * The warn overloads follow the same pattern. This class has no warn-level check of its own,
	 * so callers use isEnabledFor with the warn level, which also consults the hooks.
	 */
	public void warn(Object message) {
		logger.warn(message);
	}

	public void warn(String id, String content) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.warn(id, null, null, null, content, null, name);
			}
		}
		logger.warn(TestLogInfo.getLogMessage(id, content));
	}

	public void warn(String id, String arg, String content) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.warn(id, arg, null, null, content, null, name);
			}
		}
		logger.warn(TestLogInfo.getLogMessage(id, arg, content));
	}

	public void warn(String id, String arg1, String arg2, String content) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.warn(id, arg1, arg2, null, content, null, name);
			}
		}
		logger.warn(TestLogInfo.getLogMessage(id, arg1, arg2, content));
	}

	public void warn(String id, String arg1, String arg2, String arg3, String content) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.warn(id, arg1, arg2, arg3, content, null, name);
			}
		}
		logger.warn(TestLogInfo.getLogMessage(id, arg1, arg2, arg3, content));
	}

	public void warn(Object message, Throwable t) {
		logger.warn(message, t);
	}

	public void warn(String id, String content, Throwable t) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.warn(id, null, null, null, content, t, name);
			}
		}
		logger.warn(TestLogInfo.getLogMessage(id, content), t);
	}

	public void warn(String id, String arg, String content, Throwable t) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.warn(id, arg, null, null, content, t, name);
			}
		}
		logger.warn(TestLogInfo.getLogMessage(id, arg, content), t);
	}

	public void warn(String id, String arg1, String arg2, String content, Throwable t) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.warn(id, arg1, arg2, null, content, t, name);
			}
		}
		logger.warn(TestLogInfo.getLogMessage(id, arg1, arg2, content), t);
	}

	/**
	 * The widest form fills every hook slot, so no null padding is added here.
	 */
	public void warn(String id, String arg1, String arg2, String arg3,
			String content, Throwable t) {
		for (ILoggerHook loggerHook : loggerHooks) {
			if (loggerHook != null && loggerHook.isEnabled()) {
				loggerHook.warn(id, arg1, arg2, arg3, content, t, name);
			}
		}
		logger.warn(TestLogInfo.getLogMessage(id, arg1, arg2, arg3, content), t);
	}
}
