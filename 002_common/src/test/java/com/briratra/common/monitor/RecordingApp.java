/*
 * Provides one shared OVTRemoteManagedApp for the monitor tests; get starts the test engine before
 * creating it, and initialize names the app, registers the tasks it cares about and points its
 * client at the engine's local port.
 */
package com.briratra.common.monitor;

import com.briratra.common.monitor.client.OVTRemoteManagedApp;
import com.briratra.common.monitor.udp.MonitorClient;

import java.util.List;
import java.util.Vector;

/**
 * An app of the tests, registered with the test engine: it records the task notifications it
 * gets once it has handled them, answers app data queries with "dataId:arg" and capability
 * requests with two rows.
 */
public class RecordingApp extends OVTRemoteManagedApp {
	private static RecordingApp instance;
	/**
	 * A Vector, whose methods are synchronized, so tests can read the list while notifications are
	 * being appended.
	 */
	public static final List<String> calls = new Vector<String>();

	/**
	 * Synchronized so that concurrent callers end up with a single instance; the engine is started
	 * on every call, not only the first.
	 */
	public static synchronized RecordingApp get() throws Exception {
		MonitorTestEngine.start();
		if (instance == null) {
			instance = new RecordingApp();
		}
		return instance;
	}

	public void initialize() {
		app = new App("TestApp", "recordingApp");
		app.addCareTask("generalTask", "testPush");
		app.addCareTask("generalTask", "cpu");
		app.addCareTask("specialTask", "appData/echo");
		app.addCareTask("logMonitor", "ISMP/LOG");
		app.addCareTask("logMonitor", "MM1GW/LOG");
		app.addCareTask("performance", "ctlCapability");
		conf = new MonitorClient.Conf(this, "127.0.0.1", MonitorTestEngine.monitorPort);
	}

	public void doTaskStartedNotify(String taskId, String subType, String arg) {
		super.doTaskStartedNotify(taskId, subType, arg);
		calls.add("started " + taskId + " " + subType);
	}

	public void doTaskStopedNotify(String taskId, String subType) {
		super.doTaskStopedNotify(taskId, subType);
		calls.add("stopped " + taskId + " " + subType);
	}

	public String getAppData(String dataId, String arg) {
		return dataId + ":" + arg;
	}

	/**
	 * Only ctlCapability is answered here, and every other subtype goes to the base class; the
	 * data holds two rows split by ~, each a name and a count joined by $.
	 */
	public RespPackage doMonitorRequest(String taskId, String subType) {
		if (!subType.equals("ctlCapability")) {
			return super.doMonitorRequest(taskId, subType);
		}
		RespPackage resp = new RespPackage();
		resp.setData("sms$12~mms$5");
		return resp;
	}
}
