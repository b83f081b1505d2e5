/*
 * Keeps a process-wide, lazily created cache of monitor configurations, loaded through
 * MonitorDataCenter from a static default connection. setDefaultConn therefore has to be called
 * before the first getInstance, which loads with whatever connection is set at that moment.
 * Lookups and updates match entries on both taskId and subType. Updates write to the database
 * first and then to the cache. The name-map methods build small fixed maps of display names.
 */
package com.briratra.common.monitor.client;

import com.briratra.common.monitor.MonitorDataCenter;
import com.briratra.common.monitor.adapter.GeneralMonitorConf;
import com.briratra.common.monitor.exception.DBOperException;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MonitorConf {
	private static Logger logger = Logger.getLogger(MonitorConf.class.getName());
	private static MonitorConf instance = null;
	private static Connection defaultConn = null;
	private List confsPool;

	public static Connection getDefaultConn() {
		return defaultConn;
	}

	public static void setDefaultConn(Connection defaultConn) {
		MonitorConf.defaultConn = defaultConn;
	}

	public static MonitorConf getInstance() {
		if (instance == null) {
			instance = new MonitorConf();
			instance.refresh();
		}
		return instance;
	}

	public synchronized void refresh() {
		refresh(defaultConn);
	}

	/**
	 * On a load failure the old list is emptied rather than kept; if the first load fails,
	 * confsPool stays null.
	 */
	public synchronized void refresh(Connection dbcon) {
		try {
			confsPool = MonitorDataCenter.getMonitorConfs(dbcon);
		} catch (Throwable e) {
			logger.error(e);
			if (confsPool != null) {
				confsPool.clear();
			}
		}
	}

	/**
	 * Returns the cached list itself, so later updateConf changes show through it, but a refresh
	 * replaces it with a new list.
	 */
	public synchronized List getAllConfs() {
		return confsPool;
	}

	public synchronized void updateConf(GeneralMonitorConf conf) throws DBOperException {
		updateConf(defaultConn, conf);
	}

	/**
	 * The cached entry is replaced or appended only after the database update succeeds; a
	 * DBOperException goes to the caller and leaves the cached list as it was.
	 */
	public synchronized void updateConf(Connection dbcon, GeneralMonitorConf conf) throws DBOperException {
		MonitorDataCenter.updateMonitorConf(dbcon, conf);
		int i = 0;
		// Replaces the first entry with the same taskId and subType. If none matches, i ends equal
		// to the size and the new conf is appended.
		for (; i < this.confsPool.size(); i++) {
			GeneralMonitorConf tempConf = (GeneralMonitorConf) confsPool.get(i);
			if ((tempConf.getTaskId().equals(conf.getTaskId())) && (tempConf.getSubType().equals(conf.getSubType()))) {
				confsPool.set(i, conf);
				break;
			}
		}
		if (i >= confsPool.size()) {
			confsPool.add(conf);
		}
	}

	/**
	 * Returns the first cached entry whose taskId and subType both equal the arguments, or null.
	 */
	public synchronized GeneralMonitorConf getConf(String taskId, String subType) {
		for (int i = 0; i < this.confsPool.size(); i++) {
			GeneralMonitorConf tempConf = (GeneralMonitorConf) confsPool.get(i);
			if ((tempConf.getTaskId().equals(taskId)) && (tempConf.getSubType().equals(subType))) {
				return tempConf;
			}
		}
		return null;
	}

	/**
	 * Each call builds a new map, so callers may change it without affecting others.
	 */
	public Map<String, String> getTaskIdNameMap() {
		Map taskIdNameMap = new HashMap();
		taskIdNameMap.put("generalTask", "通用任务");
		return taskIdNameMap;
	}

	public Map<String, String> getSubTypeNameMap() {
		Map subTypeNameMap = new HashMap();
		subTypeNameMap.put("status", "获取应用状态");
		return subTypeNameMap;
	}

	public Map<String, String> getEventIdNameMap() {
		Map eventIdNameMap = new HashMap();
		eventIdNameMap.put("status.get_normal", "应用状态变为正常");
		eventIdNameMap.put("status.notknown", "应用状态未知");
		eventIdNameMap.put("status.inrisk", "应用正处于风险中");
		eventIdNameMap.put("status.down", "应用没有运行");
		return eventIdNameMap;
	}

	/**
	 * Keys are the event levels 1, 2 and 3; a new map is built on each call.
	 */
	public Map<Integer, String> getEventLevelNameMap() {
		Map eventLevelNameMap = new HashMap();
		eventLevelNameMap.put(new Integer(1), "严重告警");
		eventLevelNameMap.put(new Integer(2), "普通告警");
		eventLevelNameMap.put(new Integer(3), "信息");
		return eventLevelNameMap;
	}
}
