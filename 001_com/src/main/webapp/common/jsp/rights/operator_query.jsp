<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ include file="head.jspf" %>
<body>
<oamp:position/>
<form method="get" action="tree.do">
<input type="hidden" name="table_type" value="operator"/>
<input type="hidden" name="action_type" value="update"/>
<input type="hidden" name="func_code" value="<%=v(funcCode)%>"/>
登录名 <input name="tree_value"/>
<input type="submit" value="查询"/>
</form>
</body>
</html>
