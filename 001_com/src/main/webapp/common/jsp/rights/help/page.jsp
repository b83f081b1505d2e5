<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ page import="com.briratra.idtv.common.web.help.model.IHelpInfoModel" %>
<%@ taglib uri="/WEB-INF/oamp.tld" prefix="oamp" %>
<%-- help.page: one help entry (session helpInfo) with the previous/next links of the helpPage tag --%>
<% IHelpInfoModel help = (IHelpInfoModel) session.getAttribute("helpInfo"); %>
<html>
<head><title>帮助</title></head>
<body>
<oamp:helpPage/>
<h3><%=help.getName()%></h3>
<div><%=help.getDscription()%></div>
<% if (help.getContentUrl().length() > 0) { %>
<a href="<%=request.getContextPath()%><%=help.getContentUrl()%>">打开</a>
<% } %>
<div><a href="<%=request.getContextPath()%>/common/jsp/rights/help/helpManage.do?methodToCall=showPluginHelp">返回</a></div>
</body>
</html>
