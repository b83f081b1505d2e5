/*
 * Gives a table command access to the current HTTP request.
 */
package com.briratra.common.web.qlv;

import javax.servlet.http.HttpServletRequest;

public interface ICommandContext {
	HttpServletRequest getHttpRequest();
}
