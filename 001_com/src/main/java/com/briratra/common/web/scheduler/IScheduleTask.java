/*
 * Contract for a task that the scheduler finds as an extension and runs through Runnable.run(). It
 * also states whether the task gets its own thread, its interval, and its rule string.
 */
package com.briratra.common.web.scheduler;

import com.briratra.common.web.plugins.extentpoint.IExtentPoint;

public interface IScheduleTask extends Runnable,IExtentPoint{
	/**
	 * 是否为重要任务,重要任务执行将会新启一个线程
	 * 非重要任务则默认加入到统一调度线程中进行执行
	 * 
	 * @return
	 */
	public boolean isImportantTask();
	
	/**
	 * 调度任务时间间隔,单位为毫秒
	 * 如1000表示每秒调度一次
	 * 
	 * @return
	 */
	public long getScheduleInterval();
	
	/**
	 * 任务调度规则
	 * @return
	 */
	public String getSechuleRule();
}
