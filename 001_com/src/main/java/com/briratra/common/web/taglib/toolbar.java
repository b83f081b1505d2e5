/*
 * JSP tag that writes one toolbar cell with an icon under the context path, a title and an onclick
 * handler, followed by a separator cell. When alias is set, a rights check on the matching
 * function code decides whether the given function runs or an alert replaces it.
 */
package com.briratra.common.web.taglib;

import com.briratra.common.web.rights.memoryright.Rights;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class toolbar extends TagSupport {
	private String title;
	private String image;
	private String function;
	private String alias;
	private String id;
	private String visible="true";
	
	private static final long serialVersionUID = 1L;

	public String getVisible() {
		return visible;
	}
	public void setVisible(String visible) {
		this.visible = visible;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getFunction() {
		return function;
	}
	public void setFunction(String function) {
		this.function = function;
	}  

	/**
	 * Any exception while building or writing is swallowed, so the tag then writes nothing.
	 */
	public int doEndTag() throws JspException {
		JspWriter out = pageContext.getOut();
		try {
			out.println(buildBar((HttpServletRequest) pageContext.getRequest()));
		} catch (Exception e) {
			;
		}
		return super.doEndTag();
	}

	private String buildBar(HttpServletRequest request) {
		if (this.alias != null) {
			// An alias starting with '!' names a request attribute, and that attribute's string
			// value replaces the alias field itself.
			if (this.alias.startsWith("!"))
				this.alias = request.getAttribute(this.alias.substring(1)).toString();
			String funcCode = Rights.getCorrespond_Func_code(request, alias);
			if (!Rights.checkOnly(request, funcCode)) {
				setFunction("alert('您好，系统安全设置不允许您执行此操作，请与系统管理员联系。')");
			}
		}
		StringBuffer sb = new StringBuffer();
		if (this.id != null) {
			// With an id, the function is wrapped in a script function named by id plus "_click",
			// which the cell's onclick calls. Without an id, the function is placed directly in
			// onclick.
			sb.append("<script language=\"JavaScript\">function " + id + "_click(rowId){"+getFunction()+"}</script>");
		}
		
		// Only the exact string "true" renders the cells. Otherwise only the script, if any, is
		// written.
		if (visible.equals("true")) {
			if (this.id != null) {
				sb.append("<TD noWrap class=P onmouseover=MO() onmouseout=MU() onclick=\"" + id
						+ "_click()\">\n");
			} else {
				sb.append("<TD noWrap class=P onmouseover=MO() onmouseout=MU() onclick=\"" + getFunction() + "\">\n");
			}
			sb.append("<div style=\"CURSOR: hand\">");
			sb.append("<IMG src=\"" + request.getContextPath() + getImage() + "\" hspace=1 border=0 align=\"absMiddle\">\n");
			sb.append(getTitle() + "\n");
			sb.append("</div>");
			sb.append("</TD>\n");
			sb.append("<TD width=\"4\" class=LL>|</TD>");
		}
		return sb.toString();
	}
}
