<%@ page contentType="text/html; charset=GBK" %>
<%-- the advanced query committed: back to the result table, whose context holds the new conditions ("!" marks the address as final) --%>
<%
	String submitAddr = (String) request.getAttribute("submitAddr");
	if (submitAddr.startsWith("!")) {
		submitAddr = submitAddr.substring(1);
	}
	response.sendRedirect(request.getContextPath() + submitAddr);
%>
