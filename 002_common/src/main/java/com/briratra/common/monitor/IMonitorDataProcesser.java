/*
 * Handles monitor data, or its timeout, for given users and schedule information, and returns a
 * result object.
 */
package com.briratra.common.monitor;

import java.util.List;

public interface IMonitorDataProcesser {	
	public Object process(MonitorData data,List users,ScheduleInfo schduleInfo);
	public Object processTimeout(MonitorData data,List users,ScheduleInfo schduleInfo);
}
