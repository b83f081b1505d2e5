/*
 * Scheduling policy for a monitor task: check period, schedule history, and whether a subtype is
 * due given its last run time.
 */
package com.briratra.common.monitor;

import java.util.Date;
import java.util.Map;

public interface IMonitorControl {
	
	public void initScheduleHis(Map schedulehis);
	
	public int getCheckPeriod();
	
	public boolean needSchedule(String taskSubType);
	public boolean toSchedule(Date lastScheduleTime,String taskSubType);
}
