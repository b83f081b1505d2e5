<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/oamp.tld" prefix="oamp" %>
<%@ page import="com.briratra.common.web.rights.model.WorkNoRightAModel" %>
<% WorkNoRightAModel rights = (WorkNoRightAModel) session.getAttribute("workno_right"); %>
<% if (rights == null) { response.sendRedirect(request.getContextPath() + "/login.jsp"); return; } %>
<html>
<head><title>oamp</title>
<script type="text/javascript" src="<%=request.getContextPath()%>/common/js/xtree/xtree.js"></script>
</head>
<body>
<div class="operator"><%= rights.getWorkNo() %> <a href="<%=request.getContextPath()%>/logout.jsp">退出</a></div>
<table width="100%"><tr>
<td valign="top" width="20%"><oamp:tree treetype="workno_func"/></td>
<td valign="top"><iframe name="right" src="<%=request.getContextPath()%>/common/jsp/frame/content.jsp" width="100%" height="600"></iframe></td>
</tr></table>
</body>
</html>
