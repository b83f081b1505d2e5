/*
 * Reuses the common db HibernateSessionFactory under the web package, adding no members.
 */
package com.briratra.common.web.hibernate;

public class HibernateSessionFactory extends com.briratra.common.db.conn.HibernateSessionFactory {
	
}
