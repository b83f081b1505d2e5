package com.briratra.common.db.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.briratra.common.db.TestDatabase;

import org.hibernate.Session;
import org.junit.Test;

public class HibernateSessionFactoryTest {

	@Test
	public void oneSessionPerThreadUntilClosed() throws Exception {
		TestDatabase.url();
		Session session = HibernateSessionFactory.getSession();
		// The same thread gets the same session back until it closes it.
		assertSame(session, HibernateSessionFactory.getSession());
		// Proves the session reaches the schema that TestDatabase loaded.
		session.createSQLQuery("select count(*) from OVT_UPDATERECORD").uniqueResult();

		// An array, so the anonymous thread can hand its session back.
		final Session[] other = new Session[1];
		Thread thread = new Thread() {
			public void run() {
				other[0] = HibernateSessionFactory.getSession();
				// Closes only that thread's session. The session of this thread stays open.
				HibernateSessionFactory.closeSession();
			}
		};
		thread.start();
		thread.join();
		assertNotSame(session, other[0]);

		HibernateSessionFactory.closeSession();
		assertFalse(session.isOpen());
		// After closing, this thread gets a new session.
		assertNotSame(session, HibernateSessionFactory.getSession());
	}

	@Test
	public void switchesToTheBackupConfigurationAndBack() throws Exception {
		assertEquals("jdbc:hsqldb:mem:oamp", url());
		HibernateSessionFactory.setUsingBakConfig(true);
		try {
			assertEquals("jdbc:hsqldb:mem:bak", url());
		} finally {
			// Reset in finally, so later tests don't keep running on the backup configuration.
			HibernateSessionFactory.setUsingBakConfig(false);
		}
		assertEquals("jdbc:hsqldb:mem:oamp", url());
	}

	private static String url() throws Exception {
		return HibernateSessionFactory.getSession().connection().getMetaData().getURL();
	}
}
