package com.briratra.common.web.util.struts;

import javax.servlet.http.HttpServletRequest;

/**
 * The request that OampActionServlet hands to Struts, so the custom arguments an action sets stay
 * with the request for the page it forwards to.
 */
public class OampHttpServletRequest extends WrapHttpServletRequest {

	/**
	 * Behaves exactly as WrapHttpServletRequest; it only adds a type of its own.
	 */
	public OampHttpServletRequest(HttpServletRequest request) {
		super(request);
	}
}
