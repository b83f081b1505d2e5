<%@ page contentType="text/html; charset=GBK" %>
<%@ page import="java.util.List,com.briratra.common.web.rights.memoryright.Rights,com.briratra.common.web.taglib.table.util.QueryField,com.briratra.common.web.taglib.table.util.QueryModel,com.briratra.common.web.taglib.table.util.QueryModelHelper" %>
<%-- the advanced query of a result table (TableQueryAction, QuerySubmitAction): its conditions and the saved queries --%>
<%!
	static final int[] OPERS = { 3, 1, 2, 4, 5, 6, 7, 18, 8, 9 };
	static final String[] OPER_NAMES = { "=", ">", ">=", "<", "<=", "left like", "right like", "full like", "is null", "any" };

	static String options(List fields, int selected) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < fields.size(); i++) {
			result.append("<option value=\"" + i + "\"" + (i == selected ? " selected" : "") + ">" + ((QueryField) fields.get(i)).getFieldName() + "</option>");
		}
		return result.toString();
	}

	static String operOptions(int selected) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < OPERS.length; i++) {
			result.append("<option value=\"" + OPERS[i] + "\"" + (OPERS[i] == selected ? " selected" : "") + ">" + OPER_NAMES[i] + "</option>");
		}
		return result.toString();
	}

	static String relationOptions(Object selected) {
		return "<option value=\"1\">and</option><option value=\"2\"" + (selected == QueryModel.QueryGroup.OR ? " selected" : "") + ">or</option>";
	}

	static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}
%>
<%
	QueryModel queryModel = (QueryModel) request.getAttribute("queryModel");
	String submitAddr = (String) request.getAttribute("submitAddr");
	List fields = queryModel.getFields();
	List leafs = queryModel.getQueryData().getChildren();
	List relations = queryModel.getQueryData().getRelations();
	List names = QueryModelHelper.loadAllQueryModelNames(Rights.getWorkNo(request), Rights.getCurrent_Func_code(request), queryModel.getID(), queryModel.getVersion());
	String savedQueryName = QueryModelHelper.getSavedQueryName(request, queryModel.getID(), queryModel.getVersion());
%>
<html>
<head><title>query</title></head>
<body>
<form name="tableQueryForm" method="post" action="<%= request.getContextPath() %>/common/jsp/common/querySubmit.do">
<input type="hidden" name="submitAddr" value="<%= escape(submitAddr) %>"/>
<input type="hidden" name="rowCount" value="<%= leafs.size() %>"/>
<table>
<% for (int m = 0; m < leafs.size(); m++) {
	QueryModel.QueryLeaf leaf = (QueryModel.QueryLeaf) leafs.get(m); %>
<tr>
<td><select name="item<%= m %>"><%= options(fields, leaf.getFieldId()) %></select></td>
<td><select name="oper<%= m %>"><%= operOptions(leaf.getOperator()) %></select></td>
<td><input type="text" name="value<%= m %>" value="<%= escape(leaf.getFieldValue()) %>"/></td>
<td><select name="relation<%= m %>"><%= relationOptions(relations.get(m)) %></select></td>
<td><input type="submit" name="delete<%= m %>" value="delete"/></td>
</tr>
<% } %>
<tr>
<td><select name="newitem"><%= options(fields, -1) %></select></td>
<td><select name="newoper"><%= operOptions(-1) %></select></td>
<td><input type="text" name="value10000" value=""/></td>
<td><select name="newrelation"><%= relationOptions(null) %></select></td>
<td><input type="submit" name="add" value="add"/></td>
</tr>
</table>
<input type="submit" name="query" value="query"/>
name <input type="text" name="savedQueryName" value="<%= escape(savedQueryName) %>"/>
<input type="submit" name="saveOnly" value="save"/>
<input type="submit" name="saveAndQuery" value="save and query"/>
<br/>
saved <select name="savedQueryList">
<% for (int i = 0; i < names.size(); i++) { %><option value="<%= escape((String) names.get(i)) %>"><%= escape((String) names.get(i)) %></option><% } %>
</select>
<input type="submit" name="modifySavedQuery" value="open"/>
<input type="submit" name="deleteSavedQuery" value="delete"/>
<input type="submit" name="deleteAllSavedQuery" value="delete all"/>
</form>
</body>
</html>
