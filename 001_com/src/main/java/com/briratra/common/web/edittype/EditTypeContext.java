package com.briratra.common.web.edittype;

import javax.servlet.http.HttpServletRequest;

/**
 * What an edit type can see while it parses a submitted view: the current request.
 */
public class EditTypeContext {
	/**
	 * Null until setRequest is called; an edit type reading it needs a context that was filled
	 * first.
	 */
	private HttpServletRequest request;

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
}
