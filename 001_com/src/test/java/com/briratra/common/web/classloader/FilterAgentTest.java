/*
 * Runs FilterAgent through init and one doFilter call, with dynamic proxies standing in for
 * FilterConfig, request, response and chain, and reports what the filter did. A single
 * InvocationHandler serves all four proxies. It answers init parameters from a map and gives a
 * fixed request URI. It records setAttribute by attribute name, setCharacterEncoding under its own
 * name, and the request the chain received. Each test names a target class and checks the
 * "customFilter" attribute the run leaves behind.
 */
package com.briratra.common.web.classloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/**
 * FilterAgent as web.xml declares it: the custom copy of a target under custom/com/ovt/ (test
 * sources) runs in place of the packaged class.
 */
public class FilterAgentTest {

	/** Builds FilterConfig, request, response and chain; records calls into calls. */
	private Map<String, Object> run(String target) throws Exception {
		// Records what the filter did: attribute name to value, "setCharacterEncoding" to the
		// encoding set, "chain" to the request passed on.
		final Map<String, Object> calls = new HashMap<String, Object>();
		final Map<String, String> params = new HashMap<String, String>();
		params.put("targetFilterClass", target);
		params.put("encoding", "GBK");
		params.put("excludeUriReg", ".*/ws");
		InvocationHandler handler = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				String name = method.getName();
				if (name.equals("getInitParameter")) {
					// args[0] is the parameter name; names not in params answer null.
					return params.get(args[0]);
				} else if (name.equals("getRequestURI")) {
					return "/oamp/login.do";
				} else if (name.equals("setAttribute") || name.equals("setCharacterEncoding")) {
					// The recorded value is the call's last argument: the attribute value for
					// setAttribute, or the single encoding for setCharacterEncoding.
					calls.put(name.equals("setAttribute") ? (String) args[0] : name, args[args.length - 1]);
				} else if (name.equals("doFilter")) {
					calls.put("chain", args[0]);
				}
				// Every other call answers null, which Proxy only accepts for methods with a
				// reference or void return type.
				return null;
			}
		};
		ClassLoader loader = getClass().getClassLoader();
		FilterAgent agent = new FilterAgent();
		agent.init((FilterConfig) Proxy.newProxyInstance(loader, new Class[] { FilterConfig.class }, handler));
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(loader, new Class[] { HttpServletRequest.class }, handler);
		agent.doFilter(request, (ServletResponse) Proxy.newProxyInstance(loader, new Class[] { ServletResponse.class }, handler),
				(FilterChain) Proxy.newProxyInstance(loader, new Class[] { FilterChain.class }, handler));
		// Every run must set the GBK encoding from the init parameter and hand this very request
		// on to the chain.
		assertEquals("GBK", calls.get("setCharacterEncoding"));
		assertTrue(calls.get("chain") == request);
		return calls;
	}

	@Test
	public void customCopyTakesThePlaceOfThePackagedFilter() throws Exception {
		assertEquals("com.briratra.common.web.util.ChangeCharsetFilter",
				run("com.briratra.common.web.util.ChangeCharsetFilter").get("customFilter"));
	}

	@Test
	public void customCopyWithAnAnonymousClassRuns() throws Exception {
		assertEquals("com.briratra.common.web.classloader.AnonymousFilter",
				run("com.briratra.common.web.classloader.AnonymousFilter").get("customFilter"));
	}

	@Test
	public void withoutCustomCopyThePackagedFilterRuns() throws Exception {
		assertEquals(null, run("com.briratra.common.monitor.alarm.common.EncodingFilter").get("customFilter"));
	}
}
