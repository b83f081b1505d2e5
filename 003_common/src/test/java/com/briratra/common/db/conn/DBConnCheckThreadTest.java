/*
 * Checks that DBConnCheckThread calls its listener only while the validator reports the database
 * down. The validator opens a connection to the url field. The test moves the watchdog between up
 * and down by pointing that field at the test server, or at a free port nothing listens on.
 */
package com.briratra.common.db.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briratra.common.db.TestDatabase;

import java.sql.DriverManager;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class DBConnCheckThreadTest {
	/**
	 * volatile, because the watchdog thread reads the url while the test thread changes it.
	 */
	private volatile String url;

	@Test
	public void reportsTheDatabaseOnlyWhileItIsDown() throws Exception {
		url = TestDatabase.url();
		final AtomicInteger reports = new AtomicInteger();
		DBConnCheckThread watchdog = new DBConnCheckThread(new IDBConnValidate() {
			public boolean isLive() {
				try {
					DriverManager.getConnection(url, "SA", "").close();
					return true;
				} catch (Exception e) {
					return false;
				}
			}
		}, new IDBConnCheckListener() {
			public void connAbnormal() {
				reports.incrementAndGet();
			}
		});
		// With 100 ms checks in both states, each 500 ms sleep spans about five checks.
		watchdog.setNormalCheckInterval(100);
		watchdog.setAbnormalCheckInterval(100);
		watchdog.start();
		Thread.sleep(500);
		assertEquals(0, reports.get());

		url = "jdbc:hsqldb:hsql://127.0.0.1:" + TestDatabase.freePort() + "/oamp";
		// Waits up to 50 × 100 ms = 5 s for at least two reports, which shows the reports repeat
		// while the database stays down.
		for (int i = 0; i < 50 && reports.get() < 2; i++) {
			Thread.sleep(100);
		}
		assertTrue(reports.get() >= 2);

		url = TestDatabase.url();
		Thread.sleep(500);
		// After 500 ms for the watchdog to see the database again, the count must stay still over
		// the next 500 ms.
		int seen = reports.get();
		Thread.sleep(500);
		watchdog.myStop();
		assertEquals(seen, reports.get());
	}
}
