package com.briratra.common.monitor;

import com.briratra.common.db.TestDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The MonitorEngine of the tests, started once in the test JVM on free ports of 127.0.0.1 over
 * TestDatabase: its monitor.properties and ovtConfig.properties are written to the test class
 * path first. Child programs (SysMonitor, CommonApp, another MonitorEngine) run in JVMs of their
 * own on the same class path.
 */
public class MonitorTestEngine {
	public static int monitorPort;
	public static int sysMonitorPort;
	/**
	 * Lets every test class in the JVM share one engine.
	 */
	private static boolean started;

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		// Set first: any later call returns at once, even while this start is still running.
		started = true;
		// The test classes root is on the class path, so the engine started here reads the files
		// written into it.
		File testClasses = new File(MonitorTestEngine.class.getResource("/").toURI());
		monitorPort = freeUdpPort();
		sysMonitorPort = freeUdpPort();
		// Written before the engine thread starts, so the engine finds them.
		writeConfig(testClasses, monitorPort, freeTcpPort(), freeUdpPort(), sysMonitorPort);
		Thread engine = new Thread(new Runnable() {
			public void run() {
				new MonitorEngine().start();
			}
		});
		// A daemon thread, so the engine does not keep the test JVM alive.
		engine.setDaemon(true);
		engine.start();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return MonitorEngine.getSelfMonitor() != null;
			}
		}, 30);
	}

	/** monitor.properties and ovtConfig.properties for an engine and its clients, in dir. */
	public static void writeConfig(File dir, int monitorPort, int remotePort, int wrappedPort, int sysMonitorPort)
			throws Exception {
		// The folder that holds getCPUOnce on the class path, ending in /.
		String sh = new File(MonitorEngine.class.getResource("/sh/getCPUOnce").toURI()).getParent() + "/";
		write(new File(dir, "monitor.properties"), "strDBDriver=org.hsqldb.jdbcDriver\nstrDBUrl=" + TestDatabase.url()
				+ "\nstrDBUsername=SA\nstrDBPassword=\nstrMonitorServerPort=" + monitorPort + "\nWrappedPort="
				+ wrappedPort + "\nstrSysMonitorWrappedPort=" + sysMonitorPort + "\niRemoteControlServerPort="
				+ remotePort + "\nclientAgentIP=127.0.0.1\nsysMonitorShPath=" + sh + "\n");
		write(new File(dir, "ovtConfig.properties"), "strMonitorServerIP=127.0.0.1\nstrMonitorServerPort=" + monitorPort
				+ "\n");
	}

	/** Runs a main class in a new JVM, its output going to out; classPathFirst may be null. */
	public static Process java(File out, File classPathFirst, Map<String, String> env, String... args)
			throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(System.getProperty("java.home") + "/bin/java");
		command.add("-cp");
		String cp = System.getProperty("java.class.path");
		// classPathFirst goes ahead of the inherited path, so its properties files win over the
		// ones in the test classes.
		command.add(classPathFirst == null ? cp : classPathFirst + File.pathSeparator + cp);
		command.addAll(Arrays.asList(args));
		// stderr is merged into out, so outputHas sees both.
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out);
		if (env != null) {
			builder.environment().putAll(env);
		}
		return builder.start();
	}

	public static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/** Waits up to seconds for the condition, then fails. */
	public static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
		// Multiplied as long, so a large seconds value cannot overflow int.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out after " + seconds + " s");
			}
			Thread.sleep(200);
		}
	}

	public static Callable<Boolean> outputHas(final File out, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return read(out).contains(text);
			}
		};
	}

	/** Waits until the query, with its parameters, counts at least min rows. */
	public static void waitForRows(final int min, final String sql, final Object... params) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return count(sql, params) >= min;
			}
		}, 30);
	}

	public static int count(String sql, Object... params) throws Exception {
		Connection conn = TestDatabase.connect();
		try {
			PreparedStatement stmt = conn.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			ResultSet rs = stmt.executeQuery();
			// Only the first column of the first row is read. A query that returns no row makes
			// getInt throw.
			rs.next();
			return rs.getInt(1);
		} finally {
			conn.close();
		}
	}

	public static int freeUdpPort() throws Exception {
		DatagramSocket socket = new DatagramSocket(0);
		int port = socket.getLocalPort();
		// Closed before returning, so the caller can bind the port.
		socket.close();
		return port;
	}

	public static int freeTcpPort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	private static void write(File file, String text) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}
}
