/*
 * Describes the snmpTrap monitor task with id snmpTrap, run mode 2 and a ten-second schedule
 * timeout. Its subtypes and SNMP agents come from the MonitorConf entries filed under that id. The
 * trap control and processor are created lazily and reused. Command, client and response methods
 * return an empty string or false, and the SNMP task hook and myStop do nothing.
 */
package com.briratra.common.monitor.snmp;

import com.briratra.common.monitor.App;
import com.briratra.common.monitor.IMonitorControl;
import com.briratra.common.monitor.IMonitorDataProcesser;
import com.briratra.common.monitor.IMonitorTaskDefine;
import com.briratra.common.monitor.ScheduleInfo;
import com.briratra.common.monitor.adapter.GeneralMonitorConf;
import com.briratra.common.monitor.client.MonitorConf;

import java.util.LinkedList;
import java.util.List;

public class SNMPTrapDefine implements IMonitorTaskDefine {

	@Override
	public boolean contrainsSubType(String subType) {
		// Works only after getSubTypes has filled subTypes, which is null before that.
		return subTypes.contains(subType);
	}

	@Override
	public void doSNMPTask(String subType, ScheduleInfo scheduleInfo) {

	}

	@Override
	public String getId() {
		return "snmpTrap";
	}

	@Override
	public String getMonitorCommand(String subType) {
		return "";
	}

	private SNMPTrapControl monitorControl;

	@Override
	public IMonitorControl getMonitorControl() {
		if (monitorControl == null)
			monitorControl = new SNMPTrapControl();
		return monitorControl;
	}

	private SNMPTrapDataProcesser processer;

	@Override
	public IMonitorDataProcesser getProcesser() {
		if (processer == null)
			processer = new SNMPTrapDataProcesser();
		return processer;
	}

	@Override
	public int getRunMode(String subType) {

		return 2;
	}

	@Override
	public int getScheduleTimeout(String subType) {

		// Ten seconds in milliseconds, the same for every subtype.
		return 10 * 1000;
	}

	private List<String> subTypes;

	@Override
	public List getSubTypes() {
		if (subTypes == null) {
			// Collected once from configurations whose task id is snmpTrap and then cached for the
			// life of this object.
			List confs = MonitorConf.getInstance().getAllConfs();
			subTypes = new LinkedList<String>();
			for (int i = 0; i < confs.size(); i++) {
				GeneralMonitorConf conf = (GeneralMonitorConf) confs.get(i);
				if (conf.getTaskId().equals("snmpTrap"))
					subTypes.add(conf.getSubType());
			}
		}
		return subTypes;
	}

	@Override
	public App[] getTargetSNMPAgents(String subType) {
		// Reads the agents from the configuration stored under this task's id and the given
		// subtype.
		return MonitorConf.getInstance().getConf(getId(), subType)
				.getTargetSNMPAgents();

	}

	@Override
	public boolean isSNMPTask(String subType) {
		return MonitorConf.getInstance().getConf(getId(), subType)
				.isSnmpTask();
	}

	@Override
	public boolean isTaskForClient(String subType) {
		return false;
	}

	@Override
	public boolean needResp(String subType) {

		return false;
	}

	@Override
	public void myStop() {

	}

}
