<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ include file="head.jspf" %>
<%@ page import="com.briratra.common.web.rights.model.PersonnelRoleSModel" %>
<% PersonnelRoleSModel m = (PersonnelRoleSModel) request.getAttribute("psm"); %>
<body>
<oamp:position/>
<form method="post" action="personnelRole.do">
<input type="hidden" name="action_type" value="update"/>
<input type="hidden" name="func_code" value="<%=v(funcCode)%>001"/>
<input type="hidden" name="personnel_role_code" value="<%=v(m.getPersonnel_role_code())%>"/>
<input type="hidden" name="parent_code" value="<%=v(m.getParent_code())%>"/>
<input type="hidden" name="leafage_flag" value="<%=v(m.getLeafage_flag())%>"/>
<table>
<tr><td>名称</td><td><input name="personnel_role_name" value="<%=v(m.getPersonnel_role_name())%>"/></td></tr>
<tr><td>状态</td><td><select name="status"><option value="1">可用</option><option value="0" <%= "0".equals(m.getStatus()) ? "selected" : "" %>>不可用</option></select></td></tr>
</table>
<input type="submit" value="保存"/>
</form>
</body>
</html>
