/*
 * Tracks client tasks that are running, each keyed "taskId#subType", together with its start time,
 * timeout and run-once flag. On start or stop it sends a one-way notification package through
 * MonitorServer.Client to every App that Apps.getTargetApps returns. The set and the three maps
 * are changed together while holding the activeTasks lock. When checkTimeoutTasks is called, it
 * stops every task whose timeout has passed, which also sends the stop notification.
 */
package com.briratra.common.monitor;

import com.briratra.common.monitor.udp.GeneralUDPPackage;
import com.briratra.common.monitor.udp.MonitorServer;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ClientTasksStatus {
	private static Logger logger = Logger.getLogger(ClientTasksStatus.class
			.getName());
	private Set<String> activeTasks = new HashSet<String>();
	private Map<String, Date> startTimeMap = new HashMap<String, Date>();
	private Map<String, Integer> timeoutMap = new HashMap<String, Integer>();
	private Map<String, Boolean> oneFlagMap = new HashMap<String, Boolean>();
	private static ClientTasksStatus instance;

	public static ClientTasksStatus getInstance() {
		if (instance == null) {
			instance = new ClientTasksStatus();
		}
		return instance;
	}

	public void startTask(String taskId, String subType, String arg,
			int timeout) {
		startTask(taskId, subType, arg, timeout, false);
	}

	/**
	 * Returns false for an unknown key.
	 */
	public boolean isRunOnceTask(String taskId, String subType) {
		String key = taskId + "#" + subType;
		Boolean flag = oneFlagMap.get(key);
		if (flag == null) {
			return false;
		}
		return flag.booleanValue();
	}

	/**
	 * Records the state under the lock before sending anything. Starting an existing key again
	 * resets its start time, timeout and flag. Sends "taskStartedNotify" with taskId, subType and
	 * arg. A send failure for one app is skipped so the remaining apps still get the notice.
	 */
	public void startTask(String taskId, String subType, String arg,
			int timeout, boolean runOnceFlag) {
		String key = taskId + "#" + subType;
		synchronized (activeTasks) {
			activeTasks.add(key);
			startTimeMap.put(key, new Date());
			timeoutMap.put(key, new Integer(timeout));
			oneFlagMap.put(key, new Boolean(runOnceFlag));
		}
		logger
				.info("inform all related apps about the client task started notify");
		List apps = Apps.getInstance().getTargetApps(taskId, subType);
		GeneralUDPPackage pkgClient = new GeneralUDPPackage();
		pkgClient.setOp("taskStartedNotify");
		pkgClient.setMethod("taskStartedNotify");
		pkgClient.setNeedResp(false);
		pkgClient.setReqOrResp(0);
		Vector<String> args = new Vector<String>();
		args.add(taskId);
		args.add(subType);
		args.add(arg);
		pkgClient.setObjectList(args);
		for (int i = 0; i < apps.size(); i++) {
			App app = (App) apps.get(i);
			try {
				MonitorServer.Client.getInstance().sendRequest(app.getAppId(),
						pkgClient, false);
			} catch (Exception e) {
				continue;
			}
		}
	}

	/**
	 * Sends "taskStopedNotify" with only taskId and subType. Even a key that was never started
	 * still causes notifications to its target apps.
	 */
	public void stopTask(String taskId, String subType) {
		String key = taskId + "#" + subType;
		synchronized (activeTasks) {
			activeTasks.remove(key);
			startTimeMap.remove(key);
			timeoutMap.remove(key);
			oneFlagMap.remove(key);
		}
		logger
				.info("inform all related apps about the client task stopped notify");
		List apps = Apps.getInstance().getTargetApps(taskId, subType);
		GeneralUDPPackage pkgClient = new GeneralUDPPackage();
		pkgClient.setOp("taskStopedNotify");
		pkgClient.setMethod("taskStopedNotify");
		pkgClient.setNeedResp(false);
		pkgClient.setReqOrResp(0);
		Vector<String> args = new Vector<String>();
		args.add(taskId);
		args.add(subType);
		pkgClient.setObjectList(args);
		for (int i = 0; i < apps.size(); i++) {
			App app = (App) apps.get(i);
			try {
				MonitorServer.Client.getInstance().sendRequest(app.getAppId(),
						pkgClient, false);
			} catch (Exception e) {
				continue;
			}
		}
	}

	/**
	 * Copies the keys under the lock first, because stopTask removes entries from activeTasks and
	 * would break an iterator over the live set.
	 */
	public void checkTimeoutTasks() {
		List<String> temp = new LinkedList<String>();
		synchronized (activeTasks) {
			for (Iterator<String> iter = activeTasks.iterator(); iter.hasNext();) {
				temp.add(iter.next());
			}
		}

		for (int i = 0; i < temp.size(); i++) {
			String key = temp.get(i);
			// Splits at the first "#", so the key "t#sub#1" gives taskId "t" and subType "sub#1".
			String taskId = key.substring(0, key.indexOf("#"));
			String subType = key.substring(key.indexOf("#") + 1);

			Date startDate;
			Integer timeout;
			synchronized (activeTasks) {
				startDate = startTimeMap.get(key);
				timeout = timeoutMap.get(key);
			}
			// The entries are null when another call stopped the task after the keys were copied.
			if (startDate == null || timeout == null) {
				continue;
			}
			// Elapsed milliseconds are compared with the timeout. With a timeout of 30000 and a
			// start 31 seconds ago, 31000 > 30000, so the task is stopped.
			if (new Date().getTime() - startDate.getTime() > timeout
					.intValue()) {
				stopTask(taskId, subType);
			}
		}
	}

	public boolean containsActiveTask(String taskId, String subType) {
		synchronized (activeTasks) {
			return activeTasks.contains(taskId+ "#" + subType);
		}
	}
}
