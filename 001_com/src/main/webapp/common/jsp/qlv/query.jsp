<%@ page contentType="text/html; charset=GBK" %>
<%@ page import="java.util.List,java.net.URLEncoder,com.briratra.common.web.qlv.ITableCommand" %>
<%@ taglib uri="/WEB-INF/oamp.tld" prefix="oamp" %>
<%-- QLV_COMMON_QUERY: the query form, the commands and the result table of a QLVAction --%>
<%
	String action = request.getContextPath() + request.getAttribute("requestURI");
	String queryDefineId = (String) request.getAttribute("queryDefineId");
	String submitAddr = request.getAttribute("requestURI") + "?methodToCall=openQuery";
	String pageAddr = submitAddr + "&contextId=" + request.getAttribute("contextId");
	List commands = (List) request.getAttribute("commandsList");
%>
<html>
<head><title><%= request.getAttribute("funcName") %></title>
<script type="text/javascript" src="<%=request.getContextPath()%>/common/js/listTable.js"></script>
<script language="JavaScript">
function qlvCommand(commandId, args, min, max) {
	var form = document.forms["queryResultForm"];
	var selected = 0;
	if (form) {
		for (var i = 0; i < form.elements.length; i++) {
			if (form.elements[i].name == "id" && form.elements[i].checked) selected++;
		}
	}
	if (selected < min || selected > max) {
		alert("select " + min + " to " + max + " rows");
		return;
	}
	var url = "<%= action %>?methodToCall=executeTableCommand&commandId=" + commandId + (args == "" ? "" : "&" + args);
	if (form) {
		form.action = url;
		form.submit();
	} else {
		location.href = url;
	}
}
<% for (int i = 0; commands != null && i < commands.size(); i++) {
	ITableCommand command = (ITableCommand) commands.get(i);
	if (command.isVisibleInTableRow()) { %>
function <%= command.getCommandId() %>_click(rowId) {
	location.href = "<%= action %>?methodToCall=executeTableCommand&commandId=<%= command.getCommandId() %>&id=" + encodeURIComponent(rowId);
}
<% } } %>
</script>
</head>
<body>
<h3><%= request.getAttribute("funcName") %></h3>
<% if (request.getAttribute("errMsg") != null) { %><div class="errMsg"><%= request.getAttribute("errMsg") %></div><% } %>
<% if (queryDefineId != null && !queryDefineId.equals("")) { %>
<oamp:query id="<%= queryDefineId %>" submitAddr="<%= submitAddr %>"/>
<% } %>
<div class="commands">
<% for (int i = 0; commands != null && i < commands.size(); i++) {
	ITableCommand command = (ITableCommand) commands.get(i);
	if (!command.isVisibleInToolBar()) continue;
	String onClick = command.getCustomOnClickJS(request);
	String args = command.getCustomRequestArgs() == null ? "" : command.getCustomRequestArgs(); %>
<input type="button" name="<%= command.getCommandId() %>" value="<%= command.getCommandName() %>"
	onclick="<%= onClick != null ? onClick : "qlvCommand('" + command.getCommandId() + "', '" + args + "', " + command.getMinSelectedRows() + ", " + command.getMaxSelectedRows() + ")" %>"/>
<% } %>
<a href="<%= request.getContextPath() %>/common/jsp/common/tableQuery.do?submitAddr=<%= URLEncoder.encode(pageAddr, "GBK") %>">advanced query</a>
</div>
<oamp:table/>
</body>
</html>
