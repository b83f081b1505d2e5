/*
 * Exposes the current servlet request to tree extension processing.
 */
package com.briratra.common.web.plugins.common;

import javax.servlet.http.HttpServletRequest;

/**
 * 树扩展处理上下文
 *
 */
public interface IExtendTreeProcessContext {

	public HttpServletRequest getHttpServletRequest();

}
