package com.briratra.common.monitor;

import com.briratra.common.config.OVTConfig;
import com.briratra.common.db.TestDatabase;
import com.briratra.common.monitor.client.OVTRemoteManagedApp;
import com.briratra.common.monitor.udp.MonitorClient;
import com.briratra.common.monitor.util.MonitorConfig;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * The monitor server of the web tests, as 002's tests start it: MonitorEngine in this JVM on free
 * ports of 127.0.0.1 over TestDatabase (the test monitor.properties: its in-process view). The
 * ports go into this JVM's MonitorConfig and OVTConfig, so the web application notifies this
 * engine. An app registered with it records the notifies it gets.
 */
public class MonitorWebEngine extends OVTRemoteManagedApp {
	/**
	 * doNotify and waitForNotify may run on different threads, and Vector synchronizes each add
	 * and contains.
	 */
	public static final List<String> notifies = new Vector<String>();
	private static MonitorWebEngine instance;
	private static int monitorPort;

	/** The started engine's app "screenApp", which cares for generalTask/db. */
	public static synchronized MonitorWebEngine start() throws Exception {
		if (instance == null) {
			// The database comes up before the engine, which works on it.
			TestDatabase.url();
			// The port is kept for the client conf that initialize() builds.
			monitorPort = freeUdpPort();
			set(MonitorConfig.getInstance(), "strMonitorServerPort=" + monitorPort + "\nWrappedPort=" + freeUdpPort()
					+ "\nstrSysMonitorWrappedPort=" + freeUdpPort() + "\niRemoteControlServerPort=" + freeTcpPort()
					+ "\nclientAgentIP=127.0.0.1\nsendNotifyInterval=500\n");
			set(OVTConfig.getInstance(), "strMonitorServerIP=127.0.0.1\nstrMonitorServerPort=" + monitorPort + "\n");
			// A daemon thread, so the engine does not keep the test JVM alive.
			Thread engine = new Thread(new Runnable() {
				public void run() {
					new MonitorEngine().start();
				}
			});
			engine.setDaemon(true);
			engine.start();
			// Waits up to 30 s for the engine's self monitor. If it never appears, start() still
			// returns, and later waits time out.
			long end = System.currentTimeMillis() + 30000;
			while (MonitorEngine.getSelfMonitor() == null && System.currentTimeMillis() < end) {
				Thread.sleep(200);
			}
			instance = new MonitorWebEngine();
		}
		return instance;
	}

	public void initialize() {
		app = new App("TestApp", "screenApp");
		app.addCareTask("generalTask", "db");
		conf = new MonitorClient.Conf(this, "127.0.0.1", monitorPort);
	}

	public void doNotify(String id, String parameter) {
		notifies.add(id);
	}

	/** Waits up to 30 s for a notify with this id. */
	public static boolean waitForNotify(String id) throws Exception {
		for (int i = 0; i < 150 && !notifies.contains(id); i++) {
			Thread.sleep(200);
		}
		return notifies.contains(id);
	}

	/** Adds the settings to a config singleton's properties. */
	private static void set(Object config, String settings) throws Exception {
		// The config singletons keep their settings in a private field named "prop". load() adds
		// to it and overrides keys that are already present.
		Field field = config.getClass().getDeclaredField("prop");
		field.setAccessible(true);
		((Properties) field.get(config)).load(new StringReader(settings));
	}

	private static int freeUdpPort() throws Exception {
		DatagramSocket socket = new DatagramSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	private static int freeTcpPort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}
}
