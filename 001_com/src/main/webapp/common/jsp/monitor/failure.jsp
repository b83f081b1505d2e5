<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ page import="org.apache.taglibs.standard.functions.Functions, com.briratra.common.web.rights.memoryright.Rights, com.briratra.common.web.rights.model.FunctionSModel" %>
<%
	// back to the page named by the alias (its function's page) or by the url, else the previous page
	String back = (String) request.getAttribute("url");
	if (request.getAttribute("alias") != null) {
		FunctionSModel func = Rights.getFunc_hash(Rights.getCorrespond_Func_code(request, (String) request.getAttribute("alias")));
		back = func == null ? null : request.getContextPath() + func.getSrc_file();
	}
	String errMsg = (String) request.getAttribute("errMsg");
%>
<html>
<head><title>操作失败</title></head>
<body>
<p class="error"><%= Functions.escapeXml(errMsg == null ? "操作失败" : errMsg) %></p>
<a href="<%= back == null ? "javascript:history.back()" : Functions.escapeXml(back) %>">返回</a>
</body>
</html>
