/*
 * Drives LoginAction twice with one form, first with a wrong password and then the right one, and
 * checks the forward name and the session attributes each time. The request is a dynamic proxy.
 * Its handler answers getSession with a session proxy that uses the same handler, so both share a
 * plain map that the assertions read.
 */
package com.briratra.common.web.rights.struts.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.Test;

import com.briratra.common.db.TestDatabase;
import com.briratra.common.web.rights.model.FunctionSModel;
import com.briratra.common.web.rights.model.WorkNoRightAModel;
import com.briratra.common.web.rights.struts.form.LoginForm;
import com.briratra.common.web.util.FunctionContext;

/**
 * Login of the seeded administrator, who holds every function a plugin registered, against the
 * test database (test oampConf: the in-process view of TestDatabase's mem:oamp).
 */
public class LoginActionTest {

	@Test
	public void administratorLogsInAndAWrongPasswordIsRefused() throws Exception {
		TestDatabase.url();
		// Function 999 is registered before login so that the administrator's rights, built at
		// login, can include it.
		FunctionContext.add(new FunctionSModel("999", "demo", "/demo.do", "", "-1", "1", "1", "demo.openQuery", "1"));
		final Map<String, Object> session = new HashMap<String, Object>();
		InvocationHandler handler = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				String name = method.getName();
				if (name.equals("getSession")) {
					// The session proxy reuses this handler, so its setAttribute, removeAttribute
					// and getAttribute calls all reach the same map, and any other method returns
					// null.
					return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpSession.class }, this);
				} else if (name.equals("setAttribute")) {
					session.put((String) args[0], args[1]);
				} else if (name.equals("removeAttribute")) {
					session.remove(args[0]);
				} else if (name.equals("getAttribute")) {
					return session.get(args[0]);
				}
				return null;
			}
		};
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class }, handler);
		ActionMapping mapping = new ActionMapping();
		// Only the index and error forwards are registered, and the test compares the names of the
		// forwards that execute returns.
		mapping.addForwardConfig(new ActionForward("index", "/index.jsp", false));
		mapping.addForwardConfig(new ActionForward("error", "/login.jsp", false));
		LoginForm form = new LoginForm();
		form.setLogin_no("admin");

		form.setPass_word("123456");
		assertEquals("error", new LoginAction().execute(mapping, form, request, null).getName());
		assertNotNull(session.get("errorMessage"));
		assertNull(session.get("workno_right"));

		// The same form and session map are reused, so the successful login must remove the
		// errorMessage left by the failed one.
		form.setPass_word("111111");
		assertEquals("index", new LoginAction().execute(mapping, form, request, null).getName());
		WorkNoRightAModel rights = (WorkNoRightAModel) session.get("workno_right");
		assertEquals("admin", rights.getWorkNo());
		assertTrue(rights.haveFuncRight("999"));
		assertNull(session.get("errorMessage"));
	}
}
