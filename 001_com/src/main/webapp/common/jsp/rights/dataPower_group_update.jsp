<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ include file="head.jspf" %>
<%@ page import="com.briratra.idtv.common.web.datapower.DataGroup" %>
<% DataGroup group = (DataGroup) request.getAttribute("group"); %>
<body>
<oamp:position/>
<form method="post" action="dataPowerGroup.do">
<input type="hidden" name="action_type" value="update"/>
<input type="hidden" name="func_code" value="<%=v(funcCode)%>001"/>
<input type="hidden" name="data_group_id" value="<%=group.getId()%>"/>
名称 <input name="datapower_group_name" value="<%=v(group.getName())%>"/>
<input type="submit" value="保存"/>
</form>
</body>
</html>
