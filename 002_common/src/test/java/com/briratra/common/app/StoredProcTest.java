/*
 * Creates an HSQLDB procedure that adds one to its input, then runs it twice through the same
 * StoredProc with new input values. This checks that one StoredProc can be executed more than
 * once.
 */
package com.briratra.common.app;

import static org.junit.Assert.assertEquals;

import com.briratra.common.db.TestDatabase;

import java.sql.Connection;
import java.sql.Types;

import org.junit.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class StoredProcTest {

	@Test
	public void callsTheProcedureAsOftenAsAsked() throws Exception {
		Connection conn = TestDatabase.connect();
		conn.createStatement().execute(
				"CREATE PROCEDURE ADD_ONE(IN P_IN INTEGER, OUT P_RESULT INTEGER) BEGIN ATOMIC SET P_RESULT = P_IN + 1; END");
		// The procedure is created on a separate connection, which is closed before StoredProc
		// reaches the same database url through the DriverManagerDataSource.
		conn.close();
		DriverManagerDataSource ds = new DriverManagerDataSource();
		ds.setDriverClassName("org.hsqldb.jdbcDriver");
		ds.setUrl(TestDatabase.url());
		ds.setUsername("SA");
		ds.setPassword("");

		StoredProc proc = new StoredProc(ds, "ADD_ONE");
		proc.addInParam("P_IN", Types.INTEGER);
		proc.setParamValue("P_IN", 41);
		proc.addOutParam("P_RESULT", Types.INTEGER);
		// An input of 41 gives P_RESULT 42. The second call, with input 1, must give 2.
		assertEquals(42, ((Integer) proc.execute().get("P_RESULT")).intValue());
		proc.setParamValue("P_IN", 1);
		assertEquals(2, ((Integer) proc.execute().get("P_RESULT")).intValue());
	}
}
