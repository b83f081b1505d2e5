/*
 * Defines one logging method per log4j level, plus a configure call taking a properties file path.
 */
package com.briratra.common.web.log;

public interface ILogger {
    public void errorLog(Object obj);

    public void infoLog(Object obj);

    public void debugLog(Object obj);

    public void warnLog(Object obj);

    public void fatalLog(Object obj);

    public void configure(String path);
}
