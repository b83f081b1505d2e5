/*
 * Background thread that calls FTsafeFunc's checkFTCheck every 10 seconds for the security lock
 * check. It logs any exception and keeps looping for as long as the thread runs.
 */
package com.briratra.common.rockey4nd;

import org.apache.log4j.Logger;

public class FTsafeFuncThread extends Thread {
    private final static Logger logger = Logger.getLogger(FTsafeFuncThread.class);
    private FTsafeFunc ftSafe = new FTsafeFunc();
    public void run() {
        logger.info("安全锁检测...");
        while (true) {
            try {
                sleep(10000);
                Boolean passCheck = ftSafe.checkFTCheck();
                // Unboxing makes a null result throw here, and the catch below logs that.
                passCheck.booleanValue();
            } catch (Exception e) {
                logger.info("检测线程失败",e);
            }
        }
    }
}
