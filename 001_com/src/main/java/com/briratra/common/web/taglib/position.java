/*
 * Writes a "current position" breadcrumb for the function being served. The function code comes
 * from Rights.getCurrent_Func_code and replaces any value set on the tag. Any exception while
 * looking it up or building the markup is swallowed, and nothing is written then.
 */
package com.briratra.common.web.taglib;

import com.briratra.common.web.rights.memoryright.Rights;
import com.briratra.common.web.rights.model.FunctionSModel;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class position extends TagSupport {

	private String func_code;// 功能代号

	private static final long serialVersionUID = 1L;

	public String getFunc_code() {
		return func_code;
	}

	public void setFunc_code(String func_code) {
		this.func_code = func_code;
	}

	public int doEndTag() throws JspException {
		JspWriter out = pageContext.getOut();
		try {
			this.func_code = Rights.getCurrent_Func_code((HttpServletRequest) this.pageContext
					.getRequest());
			out.println(this.buildPosition());
		} catch (Exception e) {

		}
		return super.doEndTag();
	}

	private String buildPosition() {
		StringBuffer sb = new StringBuffer();
		// The code is read in 3-character levels: for a 9-character code, the names of its 3- and
		// 6-character prefixes and of the full code are joined with "-->".
		int length = func_code.length() / 3;
		String value = "";
		// A request attribute pagePositionInfo replaces the computed trail.
		String positionInfo = (String) this.pageContext.getRequest().getAttribute("pagePositionInfo");
		if(positionInfo == null){
			positionInfo = "";
			for (int i = 1; i < length; i++) {
				value = func_code.substring(0, 3 * i);
				FunctionSModel fs = Rights.getFunc_hash(value);
				positionInfo += fs.getFunc_name() + "-->";// 上级功能
			}
			FunctionSModel fs = Rights.getFunc_hash(func_code);
			positionInfo += fs.getFunc_name();
		}
		sb.append("<table width='100%' cellspacing='0' cellpadding='0' border='0'>");
		sb.append("<tr>");
		sb.append("<td nowrap height=\"30\">");
		sb.append("当前位置: " + "<span class='DD'>" + positionInfo + "</span>");
		sb.append("</td>");
		sb.append("</tr>");
		sb.append("</table>");
		sb.append("</br>");
		return sb.toString();
	}

}
