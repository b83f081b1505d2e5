package com.briratra.idtv.common.web.service;

import static org.junit.Assert.assertTrue;

import org.hibernate.Session;
import org.junit.Test;

import com.briratra.common.web.TestWebApp;

/**
 * A service registered by class name, whose interfaces come from its superclass, is called through
 * its transaction proxy with a session of its own.
 */
public class ServiceFactoryTest {

	public interface ICountService extends IService {
		Object countOperators();
	}

	public static class BaseCountService implements ICountService, ISessionAware {
		private Session session;

		public void setSession(Session session) {
			this.session = session;
		}

		public Object countOperators() {
			return session.createSQLQuery("select count(*) from ECR_OPERATOR_REC").uniqueResult();
		}
	}

	public static class CountService extends BaseCountService {
	}

	@Test
	public void aServiceWithItsSuperclassesInterfacesIsCalledThroughItsProxy() throws Exception {
		TestWebApp.url();
		ServiceFactory.register("count", CountService.class.getName());
		ICountService service = (ICountService) ServiceFactory.getService("count", true);
		assertTrue(((Number) service.countOperators()).intValue() > 0);
	}
}
