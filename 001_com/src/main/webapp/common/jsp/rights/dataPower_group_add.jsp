<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ include file="head.jspf" %>
<body>
<oamp:position/>
<form method="post" action="dataPowerGroup.do">
<input type="hidden" name="action_type" value="add"/>
<input type="hidden" name="func_code" value="<%=v(funcCode)%>001"/>
<input type="hidden" name="data_group_id" value="<%=v(request.getAttribute("idvalue"))%>"/>
名称 <input name="datapower_group_name"/>
<input type="submit" value="保存"/>
</form>
</body>
</html>
