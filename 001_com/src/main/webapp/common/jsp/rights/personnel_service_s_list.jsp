<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ include file="head.jspf" %>
<body>
<oamp:position/>
<form method="post" action="relation.do">
<input type="hidden" name="table_type" value="personnel_service"/>
<input type="hidden" name="id" value="<%=v(request.getAttribute("id"))%>"/>
<input type="hidden" name="func_code" value="<%=v(funcCode)%>001"/>
<input type="hidden" name="tree_value"/>
<oamp:tree treetype="personnel_service_s"/>
<oamp:tree treetype="dataPower_group_s"/>
<input type="submit" value="保存" onclick="this.form.tree_value.value = checkedValues()"/>
</form>
</body>
</html>
