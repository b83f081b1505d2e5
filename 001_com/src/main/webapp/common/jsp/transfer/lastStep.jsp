<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<% String action = request.getContextPath() + request.getAttribute("javax.servlet.forward.servlet_path"); %>
<html>
<head><title>数据迁移</title></head>
<body>
<form method="post" action="<%=action%>?methodToCall=lastStep">
  每个插件都已到最后一步。 <input type="submit" value="执行"/>
</form>
<form method="post" action="<%=action%>?methodToCall=prevStep"><input type="submit" value="上一步"/></form>
</body>
</html>
