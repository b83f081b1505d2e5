<%@ page contentType="text/html; charset=GBK" %>
<%-- operFailedAndGoBack: the error of a QLV request and the way back --%>
<% Object url = request.getAttribute("url"); %>
<html>
<head><title>error</title></head>
<body>
<div class="errMsg"><%= request.getAttribute("errMsg") == null ? "failed" : request.getAttribute("errMsg") %></div>
<a href="<%= url == null ? "javascript:history.back()" : request.getContextPath() + url %>">back</a>
</body>
</html>
