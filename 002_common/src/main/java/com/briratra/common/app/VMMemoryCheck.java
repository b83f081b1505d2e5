package com.briratra.common.app;

import org.apache.log4j.Logger;

/**
 * Housekeeping task that logs the JVM's free memory at warn level, at most once every 30 minutes.
 */
public class VMMemoryCheck implements IHouseKeeperTask{
	private long lastStatistics = System.currentTimeMillis();
	private static Logger logger = Logger.getLogger(VMMemoryCheck.class.getName());
	
	public void doHouseKeeperTask() {
		if(System.currentTimeMillis()-lastStatistics<1000*60*30)
			return;
		
		// Integer division truncates the value: 157286400 free bytes is printed as 150MB. The
		// figure is free space within the heap currently allocated, not up to the maximum heap
		// size.
		logger.warn("JVM free memory: "+Runtime.getRuntime().freeMemory()/1024/1024+"MB");

		lastStatistics = System.currentTimeMillis();
	}

	public void init() {
			
	}

	public boolean isStopFinished() {
		return true;
	}

	public void stopInform() {
		
	}

		
}
