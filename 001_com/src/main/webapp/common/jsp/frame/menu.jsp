<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%-- Served at /common/jsp/frame/menu?func_code=: a screen opens its page (with the func_code, for
     Rights.check), a menu folder lists the functions under it. --%>
<%@ taglib uri="/WEB-INF/oamp.tld" prefix="oamp" %>
<%@ page import="com.briratra.common.web.rights.memoryright.Rights" %>
<%@ page import="com.briratra.common.web.rights.model.FunctionSModel" %>
<%
	String funcCode = request.getParameter("func_code");
	FunctionSModel func = Rights.getFunc_hash(funcCode);
	if (func == null || !Rights.moveTo(request, funcCode)) {
		response.sendRedirect(request.getContextPath() + "/login.jsp");
		return;
	}
	String src = func.getSrc_file();
	if (src != null && src.length() > 0 && !src.startsWith("/common/jsp/frame/menu")) {
		response.sendRedirect(request.getContextPath() + src + (src.indexOf('?') < 0 ? "?" : "&") + "func_code=" + funcCode);
		return;
	}
%>
<html>
<body>
<oamp:position/>
<oamp:tree treetype="childrenMenu"/>
</body>
</html>
