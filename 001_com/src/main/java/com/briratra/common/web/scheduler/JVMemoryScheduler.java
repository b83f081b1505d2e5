/*
 * Logs JVM heap figures in megabytes, asks for garbage collection and finalization, then logs the
 * same figures again, so the two lines show what was freed. Because it is not important and has no
 * rule, it runs on the shared scheduler thread every twenty minutes.
 */
package com.briratra.common.web.scheduler;

import org.apache.log4j.Logger;

public class JVMemoryScheduler implements IScheduleTask {

	private static final Logger logger = Logger.getLogger(JVMemoryScheduler.class);

	@Override
	public long getScheduleInterval() {
		// 1000 * 60 * 20 = 1,200,000 ms, twenty minutes; the first run comes one full interval
		// after the shared thread starts.
		return 1000 * 60 * 20; // 以毫秒为单位
	}

	@Override
	public boolean isImportantTask() {
		return false;
	}

	@Override
	public void run() {
		// JVM内存信息
		// 获取JVM内存信息 监控；单位BYTE
		Runtime runTime = Runtime.getRuntime();
		Long maxMemory = runTime.maxMemory();// JVM 最大内存
		Long freeMemory = runTime.freeMemory();// JVM 空闲内存
		Long totalMemory = runTime.totalMemory();// JVM 总内存
		// Heap still obtainable is the unreserved part of max plus the free part of what is
		// reserved; for example max 1024 MB, total 512 MB and free 100 MB give 612 MB.
		Long leftMemory = maxMemory - totalMemory + freeMemory;// JVM 剩余内存
		logger.warn("【虚拟机内存信息垃圾回收前】JVM   memory: maxMemory->" + (maxMemory / 1024 / 1024) + "MB,freeMemory->" + (freeMemory / 1024 / 1024)
				+ "MB,totalMemory->" + (totalMemory / 1024 / 1024) + "MB,leftMemory->" + (leftMemory / 1024 / 1024) + "MB");
		// System.gc only requests a collection, so the second set of figures may equal the first.
		System.gc();
		System.runFinalization();
		// 获取JVM内存信息 监控；单位BYTE
		Long maxMemory1 = runTime.maxMemory();// JVM 最大内存
		Long freeMemory1 = runTime.freeMemory();// JVM 空闲内存
		Long totalMemory1 = runTime.totalMemory();// JVM 总内存
		Long leftMemory1 = maxMemory1 - totalMemory1 + freeMemory1;// JVM 剩余内存
		logger.warn("【虚拟机内存信息垃圾回收后】JVM   memory: maxMemory->" + (maxMemory1 / 1024 / 1024) + "MB,freeMemory->" + (freeMemory1 / 1024 / 1024)
				+ "MB,totalMemory->" + (totalMemory1 / 1024 / 1024) + "MB,leftMemory->" + (leftMemory1 / 1024 / 1024) + "MB");

	}

	@Override
	public String getSechuleRule() {
		// Returning null sends this task down the interval path instead of the rule path.
		return null;
	}

}
