/*
 * Processor for snmpTrap data whose process and processTimeout both return null for any input, so
 * trap data produces no result here.
 */
package com.briratra.common.monitor.snmp;

import com.briratra.common.monitor.IMonitorDataProcesser;
import com.briratra.common.monitor.MonitorData;
import com.briratra.common.monitor.ScheduleInfo;

import java.util.List;

public class SNMPTrapDataProcesser implements IMonitorDataProcesser {

	@Override
	public Object process(MonitorData data, List scheduleHis,
			ScheduleInfo current) {
		return null;
	}

	@Override
	public Object processTimeout(MonitorData data, List scheduleHis,
			ScheduleInfo current) {
		return null;
	}

}
