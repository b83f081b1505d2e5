package com.briratra.common.db;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;

import org.hsqldb.cmdline.SqlFile;
import org.hsqldb.server.Server;

/**
 * The shared database for tests: an HSQLDB server on 127.0.0.1 and a free port, in this JVM,
 * holding sql/oamp.sql. Started once per test JVM.
 */
public class TestDatabase {

	private static String url;

	/** The JDBC url of the running server (user SA, empty password). */
	public static synchronized String url() throws Exception {
		if (url == null) {
			ServerSocket socket = new ServerSocket(0);
			int port = socket.getLocalPort();
			socket.close();
			Server server = new Server();
			server.setAddress("127.0.0.1");
			server.setPort(port);
			server.setDatabaseName(0, "oamp");
			server.setDatabasePath(0, "mem:oamp");
			server.setSilent(true);
			server.setLogWriter(null);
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

	public static Connection connect() throws Exception {
		return DriverManager.getConnection(url(), "SA", "");
	}
}
