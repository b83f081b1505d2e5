<%@ page contentType="text/html; charset=GBK" %>
<%@ page import="com.briratra.common.web.rights.model.WorkNoRightAModel" %>
<% WorkNoRightAModel rights = (WorkNoRightAModel) session.getAttribute("workno_right"); %>
<html>
<head><title>oamp</title></head>
<body>
<% if (rights == null) { response.sendRedirect(request.getContextPath() + "/login.jsp"); return; } %>
<div class="operator"><%= rights.getWorkNo() %></div>
</body>
</html>
