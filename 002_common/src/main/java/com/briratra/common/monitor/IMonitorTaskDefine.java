/*
 * Describes one monitor task by id: its subtypes, and for each subtype the run mode, whether a
 * response is needed, the timeout, the command and whether it is a client task, plus its control
 * and processor. SNMP subtypes take a separate path, because Apps.getTargetApps asks
 * getTargetSNMPAgents for their targets instead of matching care sets.
 */
package com.briratra.common.monitor;

import java.util.List;

public interface IMonitorTaskDefine {
	public IMonitorControl getMonitorControl();
	public IMonitorDataProcesser getProcesser();
	public String getId();
	public int getRunMode(String subType);
	public List getSubTypes();
	public boolean contrainsSubType(String subType);
	public boolean needResp(String subType);
	public int getScheduleTimeout(String subType);
	public String getMonitorCommand(String subType);
	public boolean isTaskForClient(String subType);
//------------------------------------------------
//	designed for SNMP Objects which has special monitor methods
//------------------------------------------------	
	public boolean isSNMPTask(String subType);
	public App[] getTargetSNMPAgents(String subTaskType);
	public void doSNMPTask(String subType,ScheduleInfo info);

	void myStop();
}
