package com.briratra.common.web.util.struts;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * A request that carries custom arguments, such as values converted from the submitted ones;
 * getParameter answers a custom argument before the original parameter of the same name.
 */
public class WrapHttpServletRequest extends HttpServletRequestWrapper {
	private Map<String, Object> customRequestArgs = new HashMap<String, Object>();

	public WrapHttpServletRequest(HttpServletRequest request) {
		super(request);
	}

	public void setCustomRequestArg(String name, Object value) {
		customRequestArgs.put(name, value);
	}

	public Object getCustomRequestArg(String name) {
		return customRequestArgs.get(name);
	}

	public String getParameter(String name) {
		Object value = customRequestArgs.get(name);
		// Any custom value is answered by its toString. A null custom value falls back to the
		// original parameter. getParameterValues and getParameterMap still show only the original
		// parameters.
		return value != null ? value.toString() : super.getParameter(name);
	}
}
