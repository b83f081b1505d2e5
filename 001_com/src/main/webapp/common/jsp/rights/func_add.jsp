<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ include file="head.jspf" %>
<% String parent = (String) request.getAttribute("treevalue"); %>
<body>
<oamp:position/>
<form method="post" action="function.do">
<input type="hidden" name="action_type" value="add"/>
<input type="hidden" name="func_code" value="<%=v(funcCode)%>001"/>
<input type="hidden" name="parent_code" value="<%= parent == null || parent.length() == 0 ? "-1" : v(parent) %>"/>
<input type="hidden" name="status" value="1"/>
<table>
<tr><td>功能代码</td><td><input name="code"/></td></tr>
<tr><td>功能名称</td><td><input name="func_name"/></td></tr>
<tr><td>页面</td><td><input name="src_file"/></td></tr>
<tr><td>描述</td><td><input name="desc_info"/></td></tr>
<tr><td>类型</td><td><select name="leafage_flag"><option value="0">菜单</option><option value="1">页面</option><option value="2">操作</option></select></td></tr>
<tr><td>别名</td><td><input name="alias"/></td></tr>
<tr><td>序号</td><td><input name="seq_no" value="1"/></td></tr>
</table>
<input type="submit" value="保存"/>
</form>
</body>
</html>
