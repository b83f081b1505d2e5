/*
 * Scheduling control for snmpTrap that never asks for a run: needSchedule and toSchedule return
 * false, the check period is 0 and history is ignored.
 */
package com.briratra.common.monitor.snmp;

import com.briratra.common.monitor.IMonitorControl;

import java.util.Date;
import java.util.Map;

public class SNMPTrapControl implements IMonitorControl {

	@Override
	public int getCheckPeriod() {
		return 0;
	}

	@Override
	public void initScheduleHis(Map hisInfos) {

	}

	@Override
	public boolean needSchedule(String subType) {

		return false;
	}

	@Override
	public boolean toSchedule(Date now, String subType) {

		return false;
	}

}
