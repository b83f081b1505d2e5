/*
 * Writes one info-level log4j record per user operation and returns its id. Both overloads build
 * the same tab-separated line from an OperationLogArg and an OperationResult. They differ only in
 * the last column, which holds the parent log id, or -1 when none is given.
 */
package com.briratra.common.web.log;

import com.briratra.common.web.util.DateString;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 操作日志。<br>
 *
 */
public class OperationLog {
    private static Logger log = Logger.getLogger(OperationLog.class);

    public static long log(OperationLogArg aOperation,
                    OperationResult aOperationResult) {
        // The id is the current time in milliseconds. It is returned even when building or writing
        // the record fails, because the catch below discards the error.
        long logId = new java.util.Date().getTime();

        try {
            String record = logId + "\t" + DateString.getFullString(new Date()) +
                            "\t" + aOperation.getWorkNO() + "\t" +
                            aOperation.getFuncId() + "\t" +
                            aOperation.getOperDesc() + "\t" +
                            aOperation.getErrId() + "\t" + aOperationResult +
                            "\t" + -1;

            log.info(record);
        } catch (Exception e) {
        }
        return logId;
    }

    public static long log(OperationLogArg aOperation,
                    OperationResult aOperationResult, long aParentLogID) {
        long logId = new java.util.Date().getTime();

        try {
            // Passing an id returned by an earlier call as aParentLogID ties this record to that
            // one in the log.
            String record = logId + "\t" + DateString.getFullString(new Date()) +
                            "\t" + aOperation.getWorkNO() + "\t" +
                            aOperation.getFuncId() + "\t" +
                            aOperation.getOperDesc() + "\t" +
                            aOperation.getErrId() + "\t" + aOperationResult +
                            "\t" + aParentLogID;

            log.info(record);
        } catch (Exception e) {
        }
        return logId;
    }
}
