<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ include file="head.jspf" %>
<% String parent = (String) request.getAttribute("treevalue"); %>
<body>
<oamp:position/>
<form method="post" action="serviceRole.do">
<input type="hidden" name="action_type" value="add"/>
<input type="hidden" name="func_code" value="<%=v(funcCode)%>001"/>
<input type="hidden" name="parent_code" value="<%= parent == null || parent.length() == 0 ? "-1" : v(parent) %>"/>
<input type="hidden" name="leafage_flag" value="1"/>
<table>
<tr><td>名称</td><td><input name="service_role_name"/></td></tr>
<tr><td>状态</td><td><select name="status"><option value="1">可用</option><option value="0">不可用</option></select></td></tr>
</table>
<input type="submit" value="保存"/>
</form>
</body>
</html>
