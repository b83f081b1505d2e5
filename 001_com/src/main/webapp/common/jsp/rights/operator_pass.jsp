<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ include file="head.jspf" %>
<body>
<oamp:position/>
<form method="post" action="operator.do">
<input type="hidden" name="action_type" value="pass"/>
<input type="hidden" name="func_code" value="<%=v(funcCode)%>001"/>
<input type="hidden" name="login_no" value="<%=v(request.getAttribute("treevalue"))%>"/>
<table>
<tr><td>登录名</td><td><%=v(request.getAttribute("treevalue"))%></td></tr>
<tr><td>原密码</td><td><input type="password" name="old_pass_word"/></td></tr>
<tr><td>新密码</td><td><input type="password" name="pass_word"/></td></tr>
</table>
<input type="submit" value="保存"/>
</form>
</body>
</html>
