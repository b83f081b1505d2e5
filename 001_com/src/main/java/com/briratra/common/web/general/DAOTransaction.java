/*
 * Holds one JDBC connection so DAO calls and the later commit share it.
 */
package com.briratra.common.web.general;

import java.sql.Connection;

public class DAOTransaction {
	Connection conn = null;

	public DAOTransaction() {
	}

	public void setConnection(Connection conn) {
		this.conn = conn;
	}

	public Connection getConnection() {
		return this.conn;
	}

}
