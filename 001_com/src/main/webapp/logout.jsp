<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ page import="com.briratra.common.web.rights.bo.RightsCheckLogBO" %>
<%
	new RightsCheckLogBO().logout(request);
	session.invalidate();
	response.sendRedirect(request.getContextPath() + "/login.jsp");
%>
