/*
 * Renders the previous and next navigation for a help page as an HTML table, written when the tag
 * ends. It reads the current index, the current help node and the plugin id from the HTTP session.
 * It looks up that plugin's help tree through HelpManageFacade to bound the next index, and builds
 * links back to helpManage.do with showHelpList. The buffered tag body is not written out.
 */
package com.briratra.idtv.common.web.help.tag;

import com.briratra.common.web.plugins.common.Plugins;
import com.briratra.idtv.common.web.help.facade.HelpManageFacade;
import com.briratra.idtv.common.web.help.model.IHelpInfoModel;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 功能描述：帮助文件上一页，下一页标签
 *
 */
public class HelpPageTag extends BodyTagSupport {

	@Override
	public int doStartTag() throws JspException {
		// Buffering the body lets doEndTag run after it, but the buffered body itself is never
		// copied to the output.
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * 输出上一页、下一页链接
	 * @see javax.servlet.jsp.tagext.BodyTagSupport#doEndTag()
	 */
	@Override
	public int doEndTag() throws JspException {
		
		HttpSession session = pageContext.getSession();
		HttpServletRequest request = (HttpServletRequest) this.pageContext
				.getRequest();
		
		String helpInfoId = (String) session.getAttribute("helpInfoId");
		Integer helpinfo_id = new Integer(0);
		try {
			// A missing or non-numeric helpInfoId makes valueOf throw, so the page falls back to
			// index 0.
			helpinfo_id = Integer.valueOf(helpInfoId);
		} catch (Exception e) {
			helpinfo_id = 0;
		}
		// Example: helpInfoId "0" gives pre_id -1, which is clamped to 0 and leaves "上一页" as plain
		// text with no link.
		Integer pre_id = helpinfo_id - 1;
		boolean preflag = true;
		if (pre_id < 0) {
			pre_id = 0;
			preflag = false;
		}
		IHelpInfoModel helpInfo = (IHelpInfoModel) session
				.getAttribute("helpInfo");
		// A top-level node (level 0, the root of a parsed help file) gets no navigation output at
		// all.
		if (helpInfo != null && helpInfo.getLevel() == 0)
			return super.doEndTag();
		String pluginId = (String) session.getAttribute("pluginId");
		IHelpInfoModel help = HelpManageFacade.getInstance()
				.getHelpInfoModelByPluginId(pluginId);
		List<IHelpInfoModel> helpList = null;
		if (help != null)
			helpList = help.getHelpInfoModelList();
		Integer next_id = 0;
		boolean nextflag = true;
		// With no help tree or an empty child list, next_id stays 0 and nextflag stays true.
		if (helpList == null || helpList.size() == 0) {
		} else {
			next_id = helpinfo_id + 1;
			// The index is capped at the last child: with 4 children and current index 3, next_id
			// 4 becomes 3 and "下一页" is left unlinked.
			if (next_id > helpList.size() - 1) {
				next_id = helpList.size() - 1;
				nextflag = false;
			}
		}
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("<div class=\"logo\">");
			sb.append("<table>");
			sb.append("	<tr>");
			// The header version comes from the help tree of the plugin registered as
			// OvtCMSCommonManage, looked up separately from the current plugin.
			IHelpInfoModel commonPlugin = HelpManageFacade.getInstance()
					.getHelpInfoModelByPluginId(Plugins.getInstance().getPluginInfo("OvtCMSCommonManage").getId());
			sb
					.append("		<td colspan=\"3\" nowrap=\"nowrap\">内容管理系统用户操作手册"
							+ commonPlugin.getVersion() + "</td>");
			sb.append("	</tr>");
			sb.append("	<tr>");
			sb.append("		<td>");
			if (preflag)
				sb.append("<a href=\"" + request.getContextPath()
						+ "/common/jsp/rights/help/helpManage.do"
						+ "?methodToCall=showHelpList&helpInfoId=" + pre_id
						+ "\">");
			sb.append("上一页");
			if (preflag)
				sb.append("</a>");

			sb.append("		</td>");
			sb.append("		<td>");
			if (nextflag)
				sb.append("<a href=\"" + request.getContextPath()
						+ "/common/jsp/rights/help/helpManage.do"
						+ "?methodToCall=showHelpList&helpInfoId=" + next_id
						+ "\">");
			sb.append("下一页");
			if (nextflag)
				sb.append("</a>");
			sb.append("		</td>");
			sb.append("	</tr>");
			sb.append("</table>");
			sb.append("</div>");
			// An IOException while writing is swallowed, so the page still completes without the
			// navigation.
			this.pageContext.getOut().write(sb.toString());
		} catch (IOException e) {
			
		}
		return super.doEndTag();
	}
}
