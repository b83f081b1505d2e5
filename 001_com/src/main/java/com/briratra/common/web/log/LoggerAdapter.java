/*
 * Implements ILogger on top of log4j. Each level method fetches the repository logger registered
 * under the name given at construction and forwards to it, rather than logging through this
 * instance.
 */
package com.briratra.common.web.log;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class LoggerAdapter extends org.apache.log4j.Logger implements ILogger {
    public LoggerAdapter(String name) {
        super(name);
        szClass = name;
    }

    public void errorLog(Object obj) {
        Logger logger = getLogger(szClass);

        logger.error(obj);
    }

    public void infoLog(Object obj) {
        Logger logger = getLogger(szClass);

        logger.info(obj);
    }

    public void debugLog(Object obj) {
        Logger logger = getLogger(szClass);

        logger.debug(obj);
    }

    public void warnLog(Object obj) {
        Logger logger = getLogger(szClass);

        logger.warn(obj);
    }

    public void fatalLog(Object obj) {
        Logger logger = getLogger(szClass);

        logger.fatal(obj);
    }

    /**
     * Reconfigures log4j globally from the properties file at path, affecting every logger, not
     * just this one.
     */
    public void configure(String path) {
        PropertyConfigurator.configure(path);
    }

    protected String szClass = null;
}
