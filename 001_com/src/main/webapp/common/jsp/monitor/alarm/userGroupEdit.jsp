<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ page import="org.apache.taglibs.standard.functions.Functions, com.briratra.common.monitor.alarm.struts.form.MonitorUserGroupForm" %>
<%
	MonitorUserGroupForm group = (MonitorUserGroupForm) request.getAttribute("userGroup");
	if (group == null) {
		group = new MonitorUserGroupForm();
	}
	String readonly = request.getAttribute("isView") != null ? " readonly" : "";
%>
<html>
<head><title><%= request.getAttribute("title") %></title></head>
<body>
<h3><%= request.getAttribute("title") %></h3>
<form name="monitorUserGroupForm" method="post" action="<%= request.getAttribute("submitAddr") %>">
  <input type="hidden" name="id" value="<%= group.getId() %>"/>
  <table>
    <tr><td>用户组名称</td><td><input type="text" name="name" value="<%= group.getName() == null ? "" : Functions.escapeXml(group.getName()) %>"<%= readonly %>/></td></tr>
    <tr><td>用户组描述</td><td><input type="text" name="description" value="<%= group.getDescription() == null ? "" : Functions.escapeXml(group.getDescription()) %>"<%= readonly %>/></td></tr>
    <tr><td>用户列表<br/>（每行一个：手机号或邮箱[,说明]）</td><td><textarea name="userText" rows="8" cols="50"<%= readonly %>><%= Functions.escapeXml(group.getUserText()) %></textarea></td></tr>
  </table>
  <input type="submit" value="<%= request.getAttribute("isView") != null ? "返回" : "提交" %>"/>
</form>
</body>
</html>
