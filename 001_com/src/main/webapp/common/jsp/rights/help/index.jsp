<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ page import="java.util.List, com.briratra.idtv.common.web.help.model.IHelpInfoModel" %>
<%-- help.index: every plugin's help, and the chosen plugin's (session pluginId) entries --%>
<% String action = request.getContextPath() + "/common/jsp/rights/help/helpManage.do";
   List<IHelpInfoModel> plugins = (List<IHelpInfoModel>) session.getAttribute("helpInfoList");
   IHelpInfoModel help = (IHelpInfoModel) session.getAttribute("helpInfo");
   List<IHelpInfoModel> children = (List<IHelpInfoModel>) session.getAttribute("helpInfoChildList"); %>
<html>
<head><title>帮助</title></head>
<body>
<div>
<% for (IHelpInfoModel plugin : plugins) { %>
  <a href="<%=action%>?methodToCall=showPluginHelp&pluginId=<%=plugin.getPluginId()%>"><%=plugin.getName()%></a>
<% } %>
</div>
<% if (help != null) { %>
<h3><%=help.getName()%> <%=help.getVersion()%></h3>
<div><%=help.getDscription()%></div>
<ul>
<%   for (int i = 0; children != null && i < children.size(); i++) { %>
  <li><a href="<%=action%>?methodToCall=showHelpList&helpInfoId=<%=i%>"><%=children.get(i).getName()%></a></li>
<%   } %>
</ul>
<% } %>
</body>
</html>
