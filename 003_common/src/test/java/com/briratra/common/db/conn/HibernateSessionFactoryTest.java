/*
 * Checks the thread-bound session handling of HibernateSessionFactory: one session per thread
 * until closeSession, a per-thread session cap that must not close a session with a running
 * transaction, and switching between the main and backup configurations. The cap test changes the
 * private prop of the OVTConfig instance by reflection and puts the old value back in finally.
 */
package com.briratra.common.db.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.briratra.common.config.OVTConfig;
import com.briratra.common.db.TestDatabase;

import java.lang.reflect.Field;
import java.util.Properties;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.junit.Test;

public class HibernateSessionFactoryTest {

	@Test
	public void oneSessionPerThreadUntilClosed() throws Exception {
		TestDatabase.url();
		Session session = HibernateSessionFactory.getSession();
		assertSame(session, HibernateSessionFactory.getSession());
		session.createSQLQuery("select count(*) from OVT_UPDATERECORD").uniqueResult();

		final Session[] other = new Session[1];
		Thread thread = new Thread() {
			public void run() {
				// The other thread opens and closes its own session, which must not be the one
				// this thread holds.
				other[0] = HibernateSessionFactory.getSession();
				HibernateSessionFactory.closeSession();
			}
		};
		thread.start();
		thread.join();
		assertNotSame(session, other[0]);

		HibernateSessionFactory.closeSession();
		assertFalse(session.isOpen());
		assertNotSame(session, HibernateSessionFactory.getSession());
	}

	@Test
	public void theSessionCapLeavesAnotherThreadsTransactionOpen() throws Exception {
		TestDatabase.url();
		Field field = OVTConfig.class.getDeclaredField("prop");
		field.setAccessible(true);
		Properties prop = (Properties) field.get(OVTConfig.getInstance());
		String max = prop.getProperty("hibernateSessionMaxSize");
		prop.setProperty("hibernateSessionMaxSize", "2");
		try {
			// This session is opened first, and the 10 ms pauses keep each later session apart
			// from it in time.
			Session session = HibernateSessionFactory.getSession();
			Transaction tr = session.beginTransaction();
			Thread.sleep(10);
			// an idle session, left open by its thread, then a third one over the cap of two
			for (int i = 0; i < 2; i++) {
				Thread thread = new Thread() {
					public void run() {
						HibernateSessionFactory.getSession();
					}
				};
				thread.start();
				thread.join();
				Thread.sleep(10);
			}
			// Although the cap of two has been passed, this session stays open and usable because
			// its transaction is still running.
			assertTrue(session.isOpen());
			session.createSQLQuery("select count(*) from OVT_UPDATERECORD").uniqueResult();
			tr.commit();
		} finally {
			prop.setProperty("hibernateSessionMaxSize", max);
			HibernateSessionFactory.closeSession();
		}
	}

	@Test
	public void switchesToTheBackupConfigurationAndBack() throws Exception {
		// The main configuration points at the in-memory HSQLDB database oamp, and the backup
		// configuration points at bak.
		assertEquals("jdbc:hsqldb:mem:oamp", url());
		HibernateSessionFactory.setUsingBakConfig(true);
		try {
			assertEquals("jdbc:hsqldb:mem:bak", url());
		} finally {
			HibernateSessionFactory.setUsingBakConfig(false);
		}
		assertEquals("jdbc:hsqldb:mem:oamp", url());
	}

	private static String url() throws Exception {
		return HibernateSessionFactory.getSession().connection().getMetaData().getURL();
	}
}
