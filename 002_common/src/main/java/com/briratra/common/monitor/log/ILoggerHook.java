/*
 * Defines a hook that logging calls can be forwarded to. It has per-node level queries and five
 * levels (info, fatal, error, debug, warn), each in three shapes: a plain message, a message with
 * a throwable, and a coded form. The coded form passes code, ip, appName, confID and content as
 * separate strings, then the throwable. Every method takes nodeName as its last argument, naming
 * the node the call is judged and recorded against.
 */
package com.briratra.common.monitor.log;

import org.apache.log4j.Priority;

public interface ILoggerHook {
    
    /**
     * A single switch with no node argument, unlike the per-node checks that follow.
     */
    public boolean isEnabled();
    
    /** 判断debug日志是否允许 */
    public boolean isDebugEnabled(String nodeName);
    
    /**
     * ! 判断日志是否能打印
     * 
     * @param priority 日志等级
     * @param nodeName 节点名称
     * @return boolean, 真能打印 假不能打印
     */
    public boolean isEnabledFor(Priority priority, String nodeName);
    
    /** 判断info日志是否允许 */
    public boolean isInfoEnabled(String nodeName);
    
    public void info(Object message, String nodeName);
    
    public void info(Object message, Throwable t, String nodeName);
    
    /**
     * Coded shape: the record is given as separate strings instead of one message object, and the
     * throwable comes just before nodeName.
     */
    public void info(String code, String ip, String appName, String confID, String content, Throwable t, String nodeName);
    
    public void fatal(Object message, String nodeName);
    
    public void fatal(Object message, Throwable t, String nodeName);
    
    public void fatal(String code, String ip, String appName, String confID, String content, Throwable t, String nodeName);
    
    public void error(Object message, Throwable t, String nodeName);
    
    public void error(String code, String ip, String appName, String confID, String content, Throwable t, String nodeName);
    
    public void error(Object message, String nodeName);
    
    public void debug(Object message, String nodeName);
    
    public void debug(Object message, Throwable t, String nodeName);
    
    public void debug(String code, String ip, String appName, String confID, String content, Throwable t, String nodeName);
    
    public void warn(Object message, String nodeName);
    
    public void warn(Object message, Throwable t, String nodeName);
    
    public void warn(String code, String ip, String appName, String confID, String content, Throwable t, String nodeName);
}
