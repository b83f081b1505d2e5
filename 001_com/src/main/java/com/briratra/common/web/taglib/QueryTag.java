/*
 * Renders a query-condition form for one query definition, taken from the request attribute
 * customQueryDefine or else parsed by id. Visible fields are laid out as rows of label/input cell
 * pairs, and hidden fields become hidden inputs. Each input is prefilled from the request map
 * queryFieldCustomValues, then from the query model saved in the function context, and is
 * otherwise empty. doEndTag first computes the row layout, then builds all markup in one buffer
 * and writes it once. A missing id, definition or submit address makes it write nothing.
 */
package com.briratra.common.web.taglib;

import com.briratra.common.web.taglib.query.QQueryDefine;
import com.briratra.common.web.taglib.query.QQueryField;
import com.briratra.common.web.taglib.query.QQueryXMLFileParser;
import com.briratra.common.web.taglib.table.util.QueryModel;
import com.briratra.common.web.util.FunctionContext;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class QueryTag extends TagSupport {

	private static final long serialVersionUID = 5524252190405599786L;

	private String id;
	private String submitAddr;
	/**
	 * When true the form posts straight to submitAddr instead of the common query action.
	 */
	private boolean onlySubmit = false;
	private String alias;
	/**
	 * JavaScript expression that guards the submit click; it is cleared after each render.
	 */
	private String validateScript;

	public String getValidateScript() {
		return validateScript;
	}

	public void setValidateScript(String validateScript) {
		this.validateScript = validateScript;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isOnlySubmit() {
		return onlySubmit;
	}

	public void setOnlySubmit(boolean onlySubmit) {
		this.onlySubmit = onlySubmit;
	}

	public String getSubmitAddr() {
		return submitAddr;
	}

	public void setSubmitAddr(String submitAddr) {
		this.submitAddr = submitAddr;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	@Override
	public int doEndTag() throws JspException {
		HttpServletRequest request = (HttpServletRequest) pageContext
				.getRequest();
		String contextPath = request.getContextPath();
		if (id == null) {
			return EVAL_PAGE;
		}
		QQueryDefine queryDefine = (QQueryDefine) request
				.getAttribute("customQueryDefine");
		boolean isCustomQueryDefine = false;
		if (queryDefine == null) {
			queryDefine = QQueryXMLFileParser.parseQueryDefine(id);
		} else {
			// A definition found in the request is also kept in the session, and the form action
			// then leaves out the id parameter.
			request.getSession().setAttribute("customQueryDefine", queryDefine);
			isCustomQueryDefine = true;
		}
		if (queryDefine == null) {
			return EVAL_PAGE;
		}
		String submitAddr = this.submitAddr;
		if (submitAddr == null) {
			submitAddr = (String) request.getAttribute("submitAddr");
			if (submitAddr == null) {
				return EVAL_PAGE;
			}
		}
		// 从功能上下文中取出已有的查询条件 (the page's context, which a fresh query has only as the attribute)
		int contextId = -1;
		try {
			Object pageContextId = request.getAttribute("contextId");
			// A missing attribute and parameter makes parseInt fail, as does any non-numeric text,
			// and both cases fall back to -1.
			contextId = Integer.parseInt(pageContextId != null ? pageContextId.toString() : request.getParameter("contextId"));
		} catch (Exception e) {
			contextId = -1;
		}
		QueryModel queryModel = (QueryModel) FunctionContext.getAttribute(
				contextId + "", request, "queryModel");
		List queryLeafs = null;
		// Leaves of an earlier query supply default values; with no saved model the list is empty,
		// so only custom values or blanks are used.
		if (queryModel != null) {
			QueryModel.QueryGroup queryData = queryModel.getQueryData();
			queryLeafs = queryData.getChildren();
		} else {
			queryLeafs = new LinkedList();
		}
		Map queryFieldCustomValues = (Map) request
				.getAttribute("queryFieldCustomValues");
		int rowFields = queryDefine.getRowFields();
		List<QQueryField> fields = queryDefine.getFields();

		// 将“HIDDEN”字段去除在页面显示 并隐藏
		List<QQueryField> tempFields = new LinkedList();
		List<QQueryField> hiddenFields = new LinkedList();
		// Hidden fields are split out first so the layout below counts only visible fields.
		for (int i = 0; i < fields.size(); i++) {
			QQueryField field = fields.get(i);
			if (field.isHidden())
				hiddenFields.add(field);
			else
				tempFields.add(field);
		}
		fields = tempFields;

		int colNum = 0;
		// colNums holds the field count of each layout row, and spanCols holds the colspan of each
		// field's input cell.
		int[] colNums = new int[100];
		int[] spanCols = new int[100];
		int maxColNum = -1;
		int rowCount = 0;
		int row = 0;
		boolean flag = false;

		StringBuffer result = new StringBuffer();
		result
				.append("<script language=\"JavaScript\">function swhichshow(){if(document.getElementById(\"condition\").style.display==\"none\") {       document.getElementById(\"condition\").style.display=\"\";}else{document.getElementById(\"condition\").style.display=\"none\";}}</script>");
		result
				.append("<table width=\"98%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">");
		result
				.append("<tr> <td width=\"31\" height=\"23\"><img src=\""
						+ contextPath
						+ "/common/images/bar_left.gif\" width=\"31\" height=\"23\"></td>");
		result
				.append(" <td width=\"100%\" background=\""
						+ contextPath
						+ "/common/images/bar_bg.gif\" class=\"L style2\" onclick=\"swhichshow()\">查询页面/请输入查询条件</td>");
		result.append("<td><img src=\"" + contextPath
				+ "/common/images/bar_right.gif\" width=\"9\" height=\"23\"></td>");
		result.append("</tr></table><br>");

		result.append("<div id=\"condition\">");
		result
				.append("<table width=\"98%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">");
		result.append("<form name=\"commonQueryForm\" method=\"post\" action=\""
				+ (onlySubmit ? submitAddr : (contextPath + "/common/jsp/common/commonQuery.do"
						+ (isCustomQueryDefine ? "" : ("?id=" + id)))) + "\">");

		// 计算表格的行列
		colNum = 0;
		// A row is closed after the current field when it fills rowFields slots or when fewer
		// slots remain than that field's spanFields. With rowFields 3 and five one-span fields
		// this gives rows of 3 and 2, and maxColNum becomes 3.
		for (int index = 0; index < fields.size(); index++) {
			QQueryField field = fields.get(index);
			colNum++;

			if ((colNum < rowFields) && (rowFields - colNum >= field.getSpanFields())) {
				// 一行尚有放置的空间
				flag = true;
			} else {
				colNums[rowCount] = colNum;
				rowCount++;
				if (colNum > maxColNum) {
					maxColNum = colNum;
				}
				colNum = 0;
				flag = false;
			}
		}

		// flag stays true only when the last row was left open, so that row still has to be
		// counted here.
		if (flag) {
			colNums[rowCount] = colNum;
			rowCount++;
			if (colNum > maxColNum) {
				maxColNum = colNum;
			}
		}
		int i = 0, j = 0;

		row = 0;
		j = 0;
		// Each field except the last in its row spans one column; the last spans 2*(maxColNum -
		// position)-1. For rows of 3 and 2 with maxColNum 3, field 4 (position 1) gets colspan 3,
		// covering its own input plus the missing label/input pair.
		for (i = 0; i < fields.size(); i++) {
			if (colNums[row] - 1 > i - j) {
				spanCols[i] = 1;
			} else {
				spanCols[i] = 2 * (maxColNum - (i - j)) - 1;
				j = i + 1;
				row++;
			}
		}

		// 切分表格列宽
		int percent = 100 / maxColNum;
		// Each label/input pair gets 100/maxColNum percent, and the label takes a third of it:
		// with maxColNum 3 that is 33, split into 10 and 23.
		int labelWidth = percent * 33 / 100;
		int fieldWidth = percent - labelWidth;

		// 按列生成带具体内容的条件查询表格
		boolean newRowFlag = true;
		// widthLeft is the percentage not yet used in the current row, so the last input cell
		// takes the rest: in a 2-field row with maxColNum 3 it gets 100-33-10 = 57%.
		int widthLeft = 100;
		int rowStart;

		row = 0;
		rowStart = 0;
		for (i = 0; i < fields.size(); i++) {
			if (newRowFlag) {
				result.append("<tr>");
			}
			newRowFlag = false;
			QQueryField field = fields.get(i);
			String value = null;
			if (queryFieldCustomValues != null) {
				value = (String) queryFieldCustomValues.get(field.getId());
			}
			if (value == null) {
				for (int k = 0; k < queryLeafs.size(); k++) {
					QueryModel.QueryLeaf queryItem = (QueryModel.QueryLeaf) queryLeafs.get(k);
					if (queryItem.getFieldId() == field.getFieldId()) {
						value = queryItem.getFieldValue();
						break;
					}
				}
			}
			if (value == null) {
				value = "";
			}
			// This test matches the spanCols loop, so each non-last field gets a fixed pair of
			// cells and the last field closes the row with its colspan.
			if (colNums[row] - 1 > i - rowStart) {
				widthLeft = widthLeft - labelWidth - fieldWidth;
				result.append("<td align=\"center\" width=\"" + labelWidth + "%\" height=\"23\">"
						+ field.getFieldLabel() + ": </td>");
				result.append("<td align=\"left\" width=\"" + fieldWidth + "%\" height=\"23\">"
						+ field.getEditType().getHTML(field.getId(), value, request) + "</td>");
			} else {
				widthLeft = widthLeft - labelWidth;
				result.append("<td align=\"center\" width=\"" + labelWidth + "%\" height=\"23\">"
						+ field.getFieldLabel() + ": </td>");
				result
						.append("<td align=\"left\" width=\"" + widthLeft + "%\" height=\"23\" colspan=\""
								+ spanCols[i] + "\">"
								+ field.getEditType().getHTML(field.getId(), value, request)
								+ "</td></tr>");
				rowStart = i + 1;
				row++;
				newRowFlag = true;
				widthLeft = 100;
			}
		}

		result.append("<tr><td colspan=\"" + (maxColNum * 2) + "\" align=\"center\">");
		// A validateScript makes the click run if(script) first, so a false result stops the
		// submit.
		result
				.append("<table width=\"70\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr onclick=\""
						+ (validateScript != null ? ("if(" + validateScript + ")") : "")
						+ "commonQueryForm.submit()\" align=\"center\" style=\"cursor:hand\">");
		result.append("<td><img src=\"" + contextPath
				+ "/common/images/but_left.gif\" width=\"6\" height=\"20\"></td>");
		result.append("<td width=\"100%\" background=\" " + contextPath
				+ "/common/images/but_bg.gif\"><div>查询</div></td>");
		result.append("<td><img src=\" " + contextPath
				+ "/common/images/but_right.gif\" width=\"6\" height=\"20\"></td>");
		result.append("</tr></table>");
		result.append("</td></tr>");

		// The target address is posted as a field too, including when the form goes to the common
		// query action.
		result.append("<input name=\"submitAddr\" type=\"hidden\" value=\"" + submitAddr + "\">");

		// 将隐藏字段放在form里面
		for (int j2 = 0; j2 < hiddenFields.size(); j2++) {
			QQueryField field = hiddenFields.get(j2);
			String value = null;

			if (queryFieldCustomValues != null) {
				value = (String) queryFieldCustomValues.get(field.getId());
			}
			if (value == null) {
				for (int k = 0; k < queryLeafs.size(); k++) {
					QueryModel.QueryLeaf queryItem = (QueryModel.QueryLeaf) queryLeafs.get(k);
					if (queryItem.getFieldId() == field.getFieldId()) {
						value = queryItem.getFieldValue();
						break;
					}
				}
			}
			if (value == null) {
				value = "";
			}
			// Hidden values follow the same precedence as visible ones and are escaped because
			// they sit inside an attribute.
			result.append("<input name=\"" + field.getId() + "\" type=\"hidden\" value=\""
					+ escapeAttribute(value) + "\">");
		}

		result.append("</form>");
		result.append("</table><br>");
		result.append("</div>");

		// A write failure is dropped and the tag still returns EVAL_PAGE.
		try {
			JspWriter out = pageContext.getOut();
			out.write(result.toString());
		} catch (IOException e) {
		}

		// Clearing it stops a reused handler instance from carrying the script into a later use
		// that does not set it.
		validateScript = null;
		return EVAL_PAGE;
	}

	/**
	 * Replaces the five HTML-special characters with entities, e.g. a<"b becomes a&lt;&quot;b;
	 * text must not be null.
	 */
	private static String escapeAttribute(String text) {
		StringBuffer sb = new StringBuffer(text.length());
		for (int n = 0; n < text.length(); n++) {
			char c = text.charAt(n);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

}
