<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ page import="java.util.List, com.briratra.idtv.common.web.datapower.PageName, com.briratra.idtv.common.web.datapower.PageUrl" %>
<%-- select.success of datapower.do: one page per WebFrame.dataPowerDefine extension --%>
<% List<PageName> names = (List<PageName>) request.getAttribute("PageName");
   List<PageUrl> urls = (List<PageUrl>) request.getAttribute("PageUrl"); %>
<html>
<head><title>数据权限明细</title></head>
<body>
<% for (int i = 0; i < names.size(); i++) { %>
<div>
  <a href="<%=urls.get(i).getUrl()%>"><%=names.get(i).getName()%></a><br/>
  <iframe src="<%=urls.get(i).getUrl()%>" width="100%" height="300"></iframe>
</div>
<% } %>
</body>
</html>
