/*
 * Mutable IExtendTreeProcessContext: the getter returns whatever setHttpServletRequest last
 * stored, and null until it is called.
 */
package com.briratra.common.web.plugins.common;

import javax.servlet.http.HttpServletRequest;

public class DefaultExtendTreeProcessContext implements
		IExtendTreeProcessContext {
	private HttpServletRequest httpServletRequest;

	@Override
	public HttpServletRequest getHttpServletRequest() {
		return httpServletRequest;
	}

	public void setHttpServletRequest(HttpServletRequest httpServletRequest) {
		this.httpServletRequest = httpServletRequest;
	}

}
