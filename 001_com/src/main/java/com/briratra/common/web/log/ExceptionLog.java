/*
 * Formats an exception and its ExceptionLogArg context into one text record and writes it through
 * a single log4j logger at the level the argument carries. Both overloads take the current time as
 * the record id, flatten the stack trace into CRLF-separated lines, join the fields with tabs,
 * choose the log4j method from the level and return the id. A later call can pass that id as
 * aCauseExceptionID. Any exception while assembling or writing the record is discarded, so the id
 * is returned even if nothing was logged.
 */
package com.briratra.common.web.log;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 异常日志。<br>
 *
 */
public class ExceptionLog {
    private static Logger log = Logger.getLogger(ExceptionLog.class);

    public static long log(ExceptionLogArg aExceptionLogArg, Exception e) {
        // The id is wall-clock milliseconds, so two calls in the same millisecond return the same
        // id.
        long logId = new java.util.Date().getTime();
        StackTraceElement[] elements;

        String delimiterRow = "\r\n";
        String delimiterColumn = "\t";

        String stackText = "";

        // A null exception gives an empty stack section; otherwise the message leads the stack
        // text, printed as "null" when the exception has none.
        if (e == null) {
            elements = new StackTraceElement[0];
        } else {
            elements = e.getStackTrace();
            stackText += e.getMessage() + delimiterRow;
        }
        for (int i = 0; i < elements.length; i++) {
            StackTraceElement stackTraceelement = elements[i];

            stackText += stackTraceelement.toString() + delimiterRow;
        }
        try {
            String error = -1 + "";
            // Tab-separated columns: id, timestamp, class, method, keywords, description, stack
            // text, then the constant -1 as the last column.
            String record = logId + delimiterColumn + new Date() + delimiterColumn +
                            aExceptionLogArg.getClassName() + delimiterColumn +
                            aExceptionLogArg.getMethodName() + delimiterColumn +
                            aExceptionLogArg.getKeywords() + delimiterColumn +
                            aExceptionLogArg.getDescription() + delimiterColumn +
                            stackText + delimiterColumn + error;

            // Levels 1 to 5 map to info, warn, debug, error and fatal; any other value, e.g. 7,
            // falls through to error.
            if (aExceptionLogArg.getLevel() == ExceptionLogArg.DEBUG_LEVEL) {
                log.debug(record);
            } else if (aExceptionLogArg.getLevel() == ExceptionLogArg.FATAL_LEVEL) {
                log.fatal(record);
            } else if (aExceptionLogArg.getLevel() == ExceptionLogArg.INFO_LEVEL) {
                log.info(record);
            } else if (aExceptionLogArg.getLevel() == ExceptionLogArg.WARN_LEVEL) {
                log.warn(record);
            } else {
                log.error(record);
            }
        } catch (Exception e2) {
        }
        return logId;
    }

    public static long log(ExceptionLogArg aExceptionLogArg, Exception e,
                    long aCauseExceptionID) {
        long logId = new java.util.Date().getTime();
        StackTraceElement elements[];

        String delimiterRow = "\r\n";
        String delimiterColumn = "\t";
        // Unlike the first overload, this record starts with an asterisk line, omits the exception
        // message, puts the stack on its own lines and ends with the given cause id.
        String delimiterRecord = "*********************************\r\n";

        String stackText = "";

        if (e == null) {
            elements = new StackTraceElement[0];
        } else {
            elements = e.getStackTrace();
        }

        for (int i = 0; i < elements.length; i++) {
            StackTraceElement stackTraceelement = elements[i];

            stackText += stackTraceelement.toString() + delimiterRow;
        }

        try {
            String record = delimiterRecord + logId +
                            delimiterColumn + new Date() +
                            delimiterColumn + aExceptionLogArg.getClassName() +
                            delimiterColumn + aExceptionLogArg.getMethodName() +
                            delimiterColumn + aExceptionLogArg.getKeywords() +
                            delimiterColumn + aExceptionLogArg.getDescription() +
                            delimiterRow + stackText +
                            delimiterRow + aCauseExceptionID + delimiterRow;

            if (aExceptionLogArg.getLevel() == ExceptionLogArg.DEBUG_LEVEL) {
                log.debug(record);
            } else if (aExceptionLogArg.getLevel() == ExceptionLogArg.FATAL_LEVEL) {
                log.fatal(record);
            } else if (aExceptionLogArg.getLevel() == ExceptionLogArg.INFO_LEVEL) {
                log.info(record);
            } else if (aExceptionLogArg.getLevel() == ExceptionLogArg.WARN_LEVEL) {
                log.warn(record);
            } else {
                log.error(record);
            }
        } catch (Exception e2) {
        }
        return logId;
    }
}
