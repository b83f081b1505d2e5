<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ page import="java.util.List, com.briratra.idtv.common.web.datatransfer.model.WebTransferPointModel" %>
<%-- transfer.first: the plugins that take part --%>
<% String action = request.getContextPath() + request.getAttribute("javax.servlet.forward.servlet_path");
   List<WebTransferPointModel> points = (List<WebTransferPointModel>) request.getAttribute("webPointList"); %>
<html>
<head><title>数据迁移</title></head>
<body>
<form method="post" action="<%=action%>?methodToCall=firstStep">
<% for (WebTransferPointModel point : points) { %>
  <div><input type="checkbox" name="pluginId" value="<%=point.getPluginId()%>" checked/> <%=point.getPluginName()%></div>
<% } %>
  <input type="submit" value="下一步"/>
</form>
</body>
</html>
