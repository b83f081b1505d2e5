<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ page import="java.util.List, com.briratra.idtv.common.web.datatransfer.model.WebTransferStepModel" %>
<%-- transfer.process: the current step of each plugin; a step's own page (urlPath) is part of the form --%>
<% String action = request.getContextPath() + request.getAttribute("javax.servlet.forward.servlet_path");
   List<WebTransferStepModel> steps = (List<WebTransferStepModel>) request.getAttribute("webStepList"); %>
<html>
<head><title>数据迁移</title></head>
<body>
<form method="post" action="<%=action%>?methodToCall=nextStep">
<% for (WebTransferStepModel step : steps) { %>
  <fieldset<%=step.isDisabled() ? " disabled" : ""%>>
    <legend><%=step.getPluginName()%>：<%=step.getTitleName()%></legend>
<%   if (step.getUrlPath().length() > 0) { %><jsp:include page="<%=step.getUrlPath()%>"/><% } %>
  </fieldset>
<% } %>
  <input type="submit" value="下一步"/>
</form>
<form method="post" action="<%=action%>?methodToCall=prevStep"><input type="submit" value="上一步"/></form>
</body>
</html>
