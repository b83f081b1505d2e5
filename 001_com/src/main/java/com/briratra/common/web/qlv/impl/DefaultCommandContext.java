/*
 * Command context that carries only the HTTP request of the current call; the setter lets one
 * context be pointed at a new request.
 */
package com.briratra.common.web.qlv.impl;

import com.briratra.common.web.qlv.ICommandContext;

import javax.servlet.http.HttpServletRequest;

public class DefaultCommandContext implements ICommandContext {
	private HttpServletRequest httpRequest;

	public DefaultCommandContext(HttpServletRequest httpRequest){
		this.httpRequest = httpRequest;
	}
	
	public HttpServletRequest getHttpRequest() {
		return httpRequest;
	}

	public void setHttpRequest(HttpServletRequest httpRequest) {
		this.httpRequest = httpRequest;
	}

}
