/*
 * Decides when an snmpQuery subtype should run again, using the schedule history passed to
 * initScheduleHis and a per-subtype interval read from MonitorConf. toSchedule answers true when
 * there is no history. Otherwise it answers true only when more than scheduleSecs seconds have
 * passed since the last history entry started.
 */
package com.briratra.common.monitor.snmp;

import com.briratra.common.monitor.IMonitorControl;
import com.briratra.common.monitor.ScheduleInfo;
import com.briratra.common.monitor.client.MonitorConf;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SNMPQueryControl implements IMonitorControl {
	private static Logger logger = Logger.getLogger(SNMPQueryControl.class.getName());


	@Override
	public int getCheckPeriod() {
		
		return 0;
	}


	@Override
	public void initScheduleHis(Map hisInfos) {
		this.hisInfos = hisInfos;
	}


	@Override
	public boolean needSchedule(String subType) {
		if (MonitorConf.getInstance().getConf("snmpQuery", subType) != null)
			return true;
		return false;
	}
	
	/**
	 * Maps a subtype to its list of ScheduleInfo; until initScheduleHis is called it is null and
	 * every subtype counts as due.
	 */
	private Map hisInfos ;

	/**
	 * Cache of parsed scheduleSecs per subtype, emptied whenever MonitorConf returns a different
	 * configuration list.
	 */
	private Map<String,Integer> schdulesSecsMap = new HashMap();
	
	private List confsPool;
	
	@Override
	public boolean toSchedule(Date now, String subType) {
		if (hisInfos == null) {
			logger.debug("hisInfos == null , toSchedule return true");
			return true;
		}
		List his = (List) hisInfos.get(subType);
		if (his == null || his.size() == 0) {
			logger.debug("his == null || his.size() == 0 , toSchedule return true");
			return true;
		}
		int scheduleSecs = 10;
		
		// The comparison is by reference, so a configuration list replaced by a new object drops
		// all cached intervals.
		if (confsPool == null
				|| confsPool != MonitorConf.getInstance().getAllConfs()) {
			
			confsPool = MonitorConf.getInstance().getAllConfs();
			schdulesSecsMap.clear();
		}

		if (schdulesSecsMap.containsKey(subType))
			scheduleSecs = schdulesSecsMap.get(subType);
		else {
			try {
				scheduleSecs = Integer.parseInt(MonitorConf.getInstance()
						.getConf("snmpQuery", subType).getOptionValue(
								"scheduleSecs"));
			} catch (Exception ex) {
				// A missing configuration or a non-numeric option keeps the default of 10 seconds,
				// and that default is cached as well.
				logger.error("scheduleSecs error", ex);
			}
			schdulesSecsMap.put(subType, scheduleSecs);
		}

		logger.debug("scheduleSecs = " + scheduleSecs);

		ScheduleInfo last = (ScheduleInfo) his.get(his.size() - 1);

		// Example: with 10 seconds and a last start 12 seconds ago, 12000 > 10000 gives true;
		// exactly 10000 gives false.
		if (new Date().getTime() - last.getStartedTime().getTime() > scheduleSecs * 1000)
			return true;
		return false;
	}

}
