/*
 * Calls the inherited keySchedule in a loop on whichever thread runs the shared getInstance
 * object. The loop sleeps scheduleInterval (10 s by default) between passes. A failing pass is
 * logged and the loop goes on. myStop clears the volatile flag, so the loop ends after the current
 * sleep.
 */
package com.briratra.common.cache.dc.impl;

import org.apache.log4j.Logger;

public class SimpleDCDBSaver extends DCDBSaver implements Runnable{
	private static Logger logger = Logger.getLogger(SimpleDCDBSaver.class.getName());
    private volatile boolean isWorking = true;
    private long scheduleInterval = 1000 * 10;
    
    public void myStop() {
        isWorking = false;
    }

    private static SimpleDCDBSaver instance = new SimpleDCDBSaver();
    public static SimpleDCDBSaver getInstance(){
    	return instance;
    }
    
	public void setScheduleInterval(long scheduleInterval) {
		this.scheduleInterval = scheduleInterval;
	}
	
	public void run() {
		while(isWorking) {
			try {
				this.keySchedule();
			} catch (Throwable t){
				logger.error("", t);
			}
			try{
				Thread.sleep(scheduleInterval);
			}catch(Exception e){}
		}
	}
}
