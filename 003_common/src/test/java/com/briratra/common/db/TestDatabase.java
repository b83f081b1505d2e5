package com.briratra.common.db;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;

import org.hsqldb.cmdline.SqlFile;
import org.hsqldb.server.Server;

/**
 * The shared database for tests: an HSQLDB server on 127.0.0.1 and a free port, in this JVM,
 * holding sql/oamp.sql. Started once per test JVM. In this JVM the same database is also
 * reachable in-process as jdbc:hsqldb:mem:oamp (the test hibernate.cfg.xml and dc.conf use that).
 */
public class TestDatabase {

	private static String url;

	/** The JDBC url of the running server (user SA, empty password). */
	public static synchronized String url() throws Exception {
		// Synchronized with the null check, so concurrent first calls start only one server.
		if (url == null) {
			int port = freePort();
			Server server = new Server();
			server.setLogWriter(null);
			server.setSilent(true);
			server.setAddress("127.0.0.1");
			server.setPort(port);
			server.setDatabaseName(0, "oamp");
			// The data lives in this JVM's memory, which is why the in-process url sees it. It is
			// gone when the JVM ends.
			server.setDatabasePath(0, "mem:oamp");
			server.start();
			url = "jdbc:hsqldb:hsql://127.0.0.1:" + port + "/oamp";
			Connection conn = DriverManager.getConnection(url, "SA", "");
			SqlFile script = new SqlFile(TestDatabase.class.getResource("/sql/oamp.sql"));
			script.setConnection(conn);
			script.execute();
			conn.close();
		}
		return url;
	}

	/** A port on 127.0.0.1 that nothing listens on now. */
	public static int freePort() throws Exception {
		// The port is only known to be free at this moment. Callers bind it right after.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	public static Connection connect() throws Exception {
		// Starts the server and loads the schema on first use.
		return DriverManager.getConnection(url(), "SA", "");
	}
}
