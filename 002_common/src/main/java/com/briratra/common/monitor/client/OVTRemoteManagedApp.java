package com.briratra.common.monitor.client;

import com.briratra.common.monitor.App;
import com.briratra.common.monitor.log.LogMonitorHook;
import com.briratra.common.monitor.log.MMSCLogger;
import com.briratra.common.monitor.udp.GeneralUDPPackage;
import com.briratra.common.monitor.udp.MonitorClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * An app managed by the monitor server. Building one registers it: the constructor calls init(),
 * which calls initialize() for the app and its connection settings and, once both are there,
 * opens the app's agent port and registers with the server (blocking until the server answers).
 * The do* methods answer the server; getConf and getApp may be overridden.
 */
public abstract class OVTRemoteManagedApp {
	protected App app;
	protected MonitorClient.Conf conf;

	/** Log monitor tasks started on this app, by sub type. */
	private Map<String, LogMonitorHook> logHooks = new HashMap<String, LogMonitorHook>();
	private Map<String, LogMonitorSenderPool> logPools = new HashMap<String, LogMonitorSenderPool>();

	/**
	 * initialize() runs from this constructor, before any subclass field initialisers. It must set
	 * app and conf itself and must not rely on the subclass's own fields.
	 */
	public OVTRemoteManagedApp() {
		init();
	}

	public abstract void initialize();

	/**
	 * Calling it again is harmless: the agent is kept per app id.
	 */
	public void init() {
		initialize();
		// Registration needs both. Without app or conf the app is not registered.
		if (getConf() != null && getApp() != null) {
			MonitorClient.Server.getInstance(getConf());
		}
	}

	public void stop() {
		MonitorClient.Server.getInstance(getConf()).myStop();
	}

	public App getApp() {
		return app;
	}

	public MonitorClient.Conf getConf() {
		return conf;
	}

	public void doNotify(String id, String parameter) {
	}

	/**
	 * A "logMonitor" task carries LogMonitorTaskArgs: the entries MMSCLogger logs that match them
	 * are sent to the server as data of that sub type until the task stops.
	 */
	public void doTaskStartedNotify(String taskId, String subType, String arg) {
		if (!"logMonitor".equals(taskId)) {
			return;
		}
		// Restarting a sub type first removes its running hook and stops its pool, so each sub
		// type has at most one sender.
		stopLogMonitor(subType);
		LogMonitorTaskArgs args = LogMonitorTaskArgs.parse(arg);
		// The patterns are prepared before the hook is enabled and can see any entry.
		args.initPattern();
		LogMonitorSenderPool pool = new LogMonitorSenderPool(this, subType);
		pool.start();
		LogMonitorHook hook = new LogMonitorHook(pool);
		hook.setLogMonitorTaskArgs(args);
		hook.setEnabled(true);
		// logHooks is the lock for both maps. A hook and its pool are always put and removed
		// together.
		synchronized (logHooks) {
			logHooks.put(subType, hook);
			logPools.put(subType, pool);
		}
		MMSCLogger.addLoggerHook(hook);
	}

	public void doTaskStopedNotify(String taskId, String subType) {
		if ("logMonitor".equals(taskId)) {
			stopLogMonitor(subType);
		}
	}

	private void stopLogMonitor(String subType) {
		synchronized (logHooks) {
			LogMonitorHook hook = logHooks.remove(subType);
			if (hook != null) {
				MMSCLogger.removeLoggerHook(hook);
				// A hook is stored only with its pool, so the pool is there whenever the hook is
				// found.
				logPools.remove(subType).myStop();
			}
		}
	}

	/**
	 * Answers the status request with "GOOD"; other requests get null.
	 */
	public RespPackage doMonitorRequest(String taskId, String subType) {
		// taskId and subType must not be null.
		if (taskId.equals("generalTask") && subType.equals("status")) {
			RespPackage pkg = new RespPackage();
			pkg.setData("GOOD");
			pkg.setDescription("");
			return pkg;
		}
		return null;
	}

	public String getAppData(String dataId, String arg) {
		return "";
	}

	/**
	 * Sends data of a task and sub type to the server without waiting for an answer.
	 */
	public void sendData(SendDataVO data) throws Exception {
		GeneralUDPPackage pkg = new GeneralUDPPackage();
		pkg.setOp("MMSCRemoteManagedApp");
		pkg.setMethod("sendData");
		pkg.setNeedResp(false);
		pkg.setReqOrResp(0);
		// The list is positional: taskId, subType, then data.
		Vector<String> objs = new Vector<String>();
		objs.add(data.getTaskId());
		objs.add(data.getSubType());
		objs.add(data.getData());
		pkg.setObjectList(objs);
		MonitorClient.Client.getInstance(getConf()).sendRequest(pkg);
	}

	/**
	 * The answer to a monitor request: data and description.
	 */
	public static class RespPackage {
		private String data;
		private String description;

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}
	}
}
