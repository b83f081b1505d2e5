package com.briratra.common.web.util.struts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/**
 * The request that OampActionServlet hands to the actions: values an action converts (QLVAction's
 * view submit) are answered before the submitted parameter of the same name.
 */
public class OampHttpServletRequestTest {

	@Test
	public void customArgsComeBeforeTheSubmittedParameters() {
		HttpServletRequest submitted = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						// Every parameter answers "submitted " plus its name; every other method
						// returns null.
						return method.getName().equals("getParameter") ? "submitted " + args[0] : null;
					}
				});
		WrapHttpServletRequest request = new OampHttpServletRequest(submitted);
		Date converted = new Date(0);
		request.setCustomRequestArg("birthday", converted);

		assertSame(converted, request.getCustomRequestArg("birthday"));
		// The custom arg shadows any submitted parameter of that name and is returned as its
		// toString.
		assertEquals(converted.toString(), request.getParameter("birthday"));
		// A name without a custom arg falls through to the wrapped request.
		assertEquals("submitted name", request.getParameter("name"));
	}
}
