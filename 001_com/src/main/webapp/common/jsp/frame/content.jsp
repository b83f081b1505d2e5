<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/oamp.tld" prefix="oamp" %>
<% if (session.getAttribute("workno_right") == null) { response.sendRedirect(request.getContextPath() + "/login.jsp"); return; } %>
<html>
<body>
<oamp:tree treetype="main_menu"/>
</body>
</html>
