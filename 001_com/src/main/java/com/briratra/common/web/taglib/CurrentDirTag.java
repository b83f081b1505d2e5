/*
 * A JSP tag that adds nothing to TagSupport's default behaviour.
 */
package com.briratra.common.web.taglib;

import javax.servlet.jsp.tagext.TagSupport;

public class CurrentDirTag extends TagSupport {

	private static final long serialVersionUID = -8503759606498620570L;

}
