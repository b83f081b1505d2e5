<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<% String action = request.getContextPath() + request.getAttribute("javax.servlet.forward.servlet_path"); %>
<html>
<head><title>数据迁移</title></head>
<body>
<div class="message">另一次数据迁移正在进行，请稍候再试。</div>
<a href="<%=action%>?methodToCall=clearFlag">解除占用</a>
</body>
</html>
