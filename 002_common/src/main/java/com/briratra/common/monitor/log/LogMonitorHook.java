/*
 * Turns each log call into a LogMonitorContent record and queues it on a sender pool when the task
 * arguments accept it. Every logging method builds a fresh record and fills either the plain
 * message or the coded fields. It copies only the throwable's message, sets log4j's integer level,
 * and then calls match on the task arguments before passing the record to addLogToSend.
 * setLogMonitorTaskArgs must run before any logging or per-node level query, because each of those
 * methods dereferences that field.
 */
package com.briratra.common.monitor.log;

import com.briratra.common.monitor.client.LogMonitorContent;
import com.briratra.common.monitor.client.LogMonitorSenderPool;
import com.briratra.common.monitor.client.LogMonitorTaskArgs;

import org.apache.log4j.Priority;

public class LogMonitorHook implements ILoggerHook {

    /**
     * Receives every record that passes match; it is set in the constructor and never replaced.
     */
    private LogMonitorSenderPool logSendPool;

    /**
     * Starts false and changes only through setEnabled; isEnabled reports it, but no logging
     * method in this class reads it, so records are filtered by match alone.
     */
    private boolean enabled = false;

    /**
     * Decides both the per-node level queries and the per-record match; it is null until its
     * setter runs, and any logging call before then throws NullPointerException.
     */
    private LogMonitorTaskArgs logMonitorTaskArgs;

    /**
     * A later call swaps the filter for all following calls, because nothing here caches the old
     * one.
     */
    public void setLogMonitorTaskArgs(LogMonitorTaskArgs logMonitorTaskArgs) {
        this.logMonitorTaskArgs = logMonitorTaskArgs;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The pool is stored as given; a null pool makes the first accepted record fail with
     * NullPointerException.
     */
    public LogMonitorHook(LogMonitorSenderPool logSendPool) {
        this.logSendPool = logSendPool;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isDebugEnabled(String nodeName) {
        // The answer comes wholly from the task arguments, the same as
        // isEnabledFor(Priority.DEBUG, nodeName).
        return isEnabledFor(Priority.DEBUG, nodeName);
    }

    /**
     * ! 判断日志是否能打印
     * 
     * @param priority 日志等级
     * @param nodeName 节点名称
     * @return boolean, 真能打印 假不能打印
     */
    public boolean isEnabledFor(Priority priority, String nodeName) {
        // Delegates to the same instance whose match gates the logging methods; the enabled flag
        // plays no part here.
        return logMonitorTaskArgs.isEnabledFor(priority, nodeName);
    }

    @Override
    public boolean isInfoEnabled(String nodeName) {
        return isEnabledFor(Priority.INFO, nodeName);
    }

    @Override
    public void info(Object message, String nodeName) {

        LogMonitorContent logMsg = new LogMonitorContent();
        // message must be non-null, since toString is called on it unconditionally.
        logMsg.setMessage(message.toString());
        logMsg.setName(nodeName);
        // The level is stored as log4j's integer form (INFO_INT is 20000) and set before match, so
        // the filter sees it.
        logMsg.setLevel(Priority.INFO_INT);
        // Only records the task arguments accept are queued; a rejected record is dropped without
        // notice.
        if (logMonitorTaskArgs.match(logMsg)) {
            logSendPool.addLogToSend(logMsg);
        }

    }

    @Override
    public void info(Object message, Throwable t, String nodeName) {

        LogMonitorContent logMsg = new LogMonitorContent();
        logMsg.setMessage(message.toString());
        logMsg.setName(nodeName);
        // A null t leaves both throwable fields unset; otherwise only its message is kept, not its
        // stack trace or cause, and the throwable-name field receives the node name.
        if (t != null) {
            logMsg.setThrowableMessage(t.getMessage());
            logMsg.setThrowableName(nodeName);
        }
        logMsg.setLevel(Priority.INFO_INT);
        if (logMonitorTaskArgs.match(logMsg)) {
            logSendPool.addLogToSend(logMsg);
        }

    }

    @Override
    public void info(String code, String ip, String appName, String confID, String content, Throwable t,
            String nodeName) {

        LogMonitorContent logMsg = new LogMonitorContent();
        // The coded form leaves the message field unset; code, ip, appName and confID go to id,
        // arg1, arg2 and arg3 in that order, and content goes to its own field.
        logMsg.setId(code);
        logMsg.setName(nodeName);
        logMsg.setArg1(ip);
        logMsg.setArg2(appName);
        logMsg.setArg3(confID);
        logMsg.setContent(content);
        if (t != null) {
            logMsg.setThrowableMessage(t.getMessage());
            logMsg.setThrowableName(nodeName);
        }
        logMsg.setLevel(Priority.INFO_INT);
        if (logMonitorTaskArgs.match(logMsg)) {
            logSendPool.addLogToSend(logMsg);
        }

    }

    @Override
    public void fatal(Object message, String nodeName) {
        LogMonitorContent logMsg = new LogMonitorContent();
        logMsg.setMessage(message.toString());
        logMsg.setName(nodeName);
        // FATAL_INT is 50000, the highest of the five levels used here; otherwise the steps match
        // the info variant.
        logMsg.setLevel(Priority.FATAL_INT);
        if (logMonitorTaskArgs.match(logMsg)) {
            logSendPool.addLogToSend(logMsg);
        }
    }

    @Override
    public void fatal(Object message, Throwable t, String nodeName) {

        LogMonitorContent logMsg = new LogMonitorContent();
        logMsg.setMessage(message.toString());
        logMsg.setName(nodeName);
        // Same throwable handling as in info: only the message is copied.
        if (t != null) {
            logMsg.setThrowableMessage(t.getMessage());
            logMsg.setThrowableName(nodeName);
        }
        logMsg.setLevel(Priority.FATAL_INT);
        if (logMonitorTaskArgs.match(logMsg)) {
            logSendPool.addLogToSend(logMsg);
        }

    }

    @Override
    public void fatal(String code, String ip, String appName, String confID, String content, Throwable t,
            String nodeName) {

        LogMonitorContent logMsg = new LogMonitorContent();
        logMsg.setId(code);
        logMsg.setName(nodeName);
        logMsg.setArg1(ip);
        logMsg.setArg2(appName);
        logMsg.setArg3(confID);
        logMsg.setContent(content);
        if (t != null) {
            logMsg.setThrowableMessage(t.getMessage());
            logMsg.setThrowableName(nodeName);
        }
        // The level is set last among the fields but before match, as in every other method.
        logMsg.setLevel(Priority.FATAL_INT);
        if (logMonitorTaskArgs.match(logMsg)) {
            logSendPool.addLogToSend(logMsg);
        }

    }

    @Override
    public void error(Object message, Throwable t, String nodeName) {

        LogMonitorContent logMsg = new LogMonitorContent();
        logMsg.setMessage(message.toString());
        logMsg.setName(nodeName);
        if (t != null) {
            logMsg.setThrowableMessage(t.getMessage());
            logMsg.setThrowableName(nodeName);
        }
        // ERROR_INT is 40000; the record reaches the pool only if match accepts it.
        logMsg.setLevel(Priority.ERROR_INT);
        if (logMonitorTaskArgs.match(logMsg)) {
            logSendPool.addLogToSend(logMsg);
        }

    }

    @Override
    public void error(String code, String ip, String appName, String confID, String content, Throwable t,
            String nodeName) {

        LogMonitorContent logMsg = new LogMonitorContent();
        logMsg.setId(code);
        logMsg.setName(nodeName);
        logMsg.setArg1(ip);
        logMsg.setArg2(appName);
        logMsg.setArg3(confID);
        logMsg.setContent(content);
        // Same null check as the other variants, so a coded error without a throwable is still
        // sent.
        if (t != null) {
            logMsg.setThrowableMessage(t.getMessage());
            logMsg.setThrowableName(nodeName);
        }

        logMsg.setLevel(Priority.ERROR_INT);
        if (logMonitorTaskArgs.match(logMsg)) {
            logSendPool.addLogToSend(logMsg);
        }

    }

    @Override
    public void error(Object message, String nodeName) {

        LogMonitorContent logMsg = new LogMonitorContent();
        logMsg.setMessage(message.toString());
        logMsg.setName(nodeName);
        logMsg.setLevel(Priority.ERROR_INT);
        if (logMonitorTaskArgs.match(logMsg)) {
            logSendPool.addLogToSend(logMsg);
        }

    }

    @Override
    public void debug(Object message, String nodeName) {
        LogMonitorContent logMsg = new LogMonitorContent();
        logMsg.setMessage(message.toString());
        logMsg.setName(nodeName);
        // DEBUG_INT is 10000, the lowest level used here; whether the record is sent depends only
        // on match, not on isDebugEnabled.
        logMsg.setLevel(Priority.DEBUG_INT);
        if (logMonitorTaskArgs.match(logMsg)) {
            logSendPool.addLogToSend(logMsg);
        }

    }

    @Override
    public void debug(Object message, Throwable t, String nodeName) {

        LogMonitorContent logMsg = new LogMonitorContent();
        logMsg.setMessage(message.toString());
        logMsg.setName(nodeName);
        if (t != null) {
            logMsg.setThrowableMessage(t.getMessage());
            logMsg.setThrowableName(nodeName);
        }
        logMsg.setLevel(Priority.DEBUG_INT);
        if (logMonitorTaskArgs.match(logMsg)) {
            logSendPool.addLogToSend(logMsg);
        }

    }

    @Override
    public void debug(String code, String ip, String appName, String confID, String content, Throwable t,
            String nodeName) {
        LogMonitorContent logMsg = new LogMonitorContent();
        logMsg.setId(code);
        logMsg.setName(nodeName);
        logMsg.setArg1(ip);
        logMsg.setArg2(appName);
        logMsg.setArg3(confID);
        logMsg.setContent(content);
        if (t != null) {
            logMsg.setThrowableMessage(t.getMessage());
            logMsg.setThrowableName(nodeName);
        }
        // The coded debug record is built the same way as the other coded forms, differing only in
        // this level.
        logMsg.setLevel(Priority.DEBUG_INT);
        if (logMonitorTaskArgs.match(logMsg)) {
            logSendPool.addLogToSend(logMsg);
        }

    }

    @Override
    public void warn(Object message, String nodeName) {
        LogMonitorContent logMsg = new LogMonitorContent();
        logMsg.setMessage(message.toString());
        logMsg.setName(nodeName);
        // WARN_INT is 30000, between INFO and ERROR.
        logMsg.setLevel(Priority.WARN_INT);

        if (logMonitorTaskArgs.match(logMsg)) {
            logSendPool.addLogToSend(logMsg);
        }

    }

    @Override
    public void warn(Object message, Throwable t, String nodeName) {
        LogMonitorContent logMsg = new LogMonitorContent();
        logMsg.setMessage(message.toString());
        logMsg.setName(nodeName);
        // The throwable's class is not recorded; only getMessage is copied.
        if (t != null) {
            logMsg.setThrowableMessage(t.getMessage());
            logMsg.setThrowableName(nodeName);
        }
        logMsg.setLevel(Priority.WARN_INT);

        if (logMonitorTaskArgs.match(logMsg)) {
            logSendPool.addLogToSend(logMsg);
        }

    }

    @Override
    public void warn(String code, String ip, String appName, String confID, String content, Throwable t,
            String nodeName) {
        LogMonitorContent logMsg = new LogMonitorContent();
        logMsg.setId(code);
        logMsg.setName(nodeName);
        logMsg.setArg1(ip);
        logMsg.setArg2(appName);
        logMsg.setArg3(confID);
        logMsg.setContent(content);
        if (t != null) {
            logMsg.setThrowableMessage(t.getMessage());
            logMsg.setThrowableName(nodeName);
        }
        logMsg.setLevel(Priority.WARN_INT);

        // This is the last of the fifteen logging overloads; each one follows the same order of
        // build, set level, match, then queue.
        if (logMonitorTaskArgs.match(logMsg)) {
            logSendPool.addLogToSend(logMsg);
        }

    }

}
