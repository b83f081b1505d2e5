package com.briratra.common.dcaccess.impl;

import com.briratra.common.dcaccess.DCAccessConf;
import com.briratra.common.dcaccess.IDBConnFactory;

import java.sql.Connection;
import java.sql.DriverManager;

import org.apache.log4j.Logger;

/**
 * One JDBC connection per thread, opened from the dc.conf settings with auto-commit off (the
 * access classes commit their own writes); releaseDCConnection closes the thread's connection.
 */
public class DBConnFactory implements IDBConnFactory {
	private static Logger logger = Logger.getLogger(DBConnFactory.class);

	/**
	 * Not static, so each factory instance keeps its own connection per thread.
	 */
	private ThreadLocal<Connection> threadConnection = new ThreadLocal<Connection>();

	/**
	 * Returns the thread's open connection, or opens one; null when it can't be opened.
	 */
	public Connection getDCConnection() {
		Connection conn = threadConnection.get();
		try {
			// A closed connection is replaced, not handed out.
			if (conn == null || conn.isClosed()) {
				DCAccessConf conf = DCAccessConf.getInstance();
				Class.forName(conf.getDBJDBCDriver());
				conn = DriverManager.getConnection(conf.getDBJDBCURL(), conf.getDBUserName(), conf.getDBPassword());
				conn.setAutoCommit(false);
				threadConnection.set(conn);
			}
			return conn;
		} catch (Exception e) {
			logger.error("getDCConnection failed", e);
			return null;
		}
	}

	public void releaseDCConnection() {
		Connection conn = threadConnection.get();
		// Removed before closing, so the thread gets a fresh connection next time even if close
		// fails.
		threadConnection.remove();
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (Exception e) {
			logger.error("releaseDCConnection failed", e);
		}
	}
}
