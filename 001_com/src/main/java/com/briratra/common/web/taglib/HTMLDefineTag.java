/*
 * Captures the tag's evaluated body as a string and stores it under the attribute name htmlID. It
 * is stored in the request or the session, depending on scope, so a page can build a block of HTML
 * once and read it back from that attribute.
 */
package com.briratra.common.web.taglib;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * @see: 自定义HTML标签不需要写重复的HTML代码
 * 
 */
public class HTMLDefineTag extends BodyTagSupport {

	private static final long serialVersionUID = 5954183973688851118L;

	public static final String SESSION = "session";

	public static final String REQUEST = "request";

	private String htmlID = "";

	private String scope = REQUEST;

	public String getHtmlID() {
		return htmlID;
	}

	public void setHtmlID(String htmlID) {
		this.htmlID = htmlID;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	/**
	 * Buffering the body is what fills bodyContent for doAfterBody to read.
	 */
	public int doStartTag() throws JspException {
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * A scope other than exactly "request" or "session" stores nothing, and returning SKIP_BODY
	 * stops after a single pass over the body.
	 */
	@Override
	@SuppressWarnings("static-access")
	public int doAfterBody() throws javax.servlet.jsp.JspException {
		if (REQUEST.equals(scope)) {
			HttpServletRequest request = (HttpServletRequest) pageContext
					.getRequest();
			request.setAttribute(this.htmlID, this.bodyContent.getString());
		} else if (SESSION.equals(scope)) {
			HttpSession session = pageContext.getSession();
			session.setAttribute(this.htmlID, this.bodyContent.getString());
		}
		return this.SKIP_BODY;
	}

}
