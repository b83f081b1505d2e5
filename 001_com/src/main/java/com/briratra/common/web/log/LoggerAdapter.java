package com.briratra.common.web.log;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Each call looks up the log4j logger by the stored name rather than using this instance itself.
 */
public class LoggerAdapter extends org.apache.log4j.Logger implements ILogger {
    public LoggerAdapter(String sz) {
        super(sz);
        szClass = sz;
    }

    public void errorLog(Object obj) {
        Logger vv = getLogger(szClass);

        vv.error(obj);
    }

    public void infoLog(Object obj) {
        Logger vv = getLogger(szClass);

        vv.info(obj);
    }

    public void debugLog(Object obj) {
        Logger vv = getLogger(szClass);

        vv.debug(obj);
    }

    public void warnLog(Object obj) {
        Logger vv = getLogger(szClass);

        vv.warn(obj);
    }

    public void fatalLog(Object obj) {
        Logger vv = getLogger(szClass);

        vv.fatal(obj);
    }

    /**
     * Reconfigures log4j globally, not just this logger.
     */
    public void configure(String path) {
        PropertyConfigurator.configure(path);
    }

    protected String szClass = null;
}
