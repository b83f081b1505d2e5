<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ include file="head.jspf" %>
<body>
<div class="<%= "1".equals(request.getAttribute("error")) ? "error" : "message" %>"><%= v(request.getAttribute("errMsg")) %></div>
<% String back = (String) request.getAttribute("func_code"); %>
<% if (back != null && back.length() > 0) { %>
<a href="<%=ctx%>/common/jsp/frame/menu?func_code=<%=v(back)%>">返回</a>
<% } else { %>
<a href="javascript:history.back()">返回</a>
<% } %>
</body>
</html>
