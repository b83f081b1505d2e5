<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ include file="head.jspf" %>
<%@ page import="com.briratra.common.web.rights.model.OperatorSModel" %>
<% OperatorSModel osm = (OperatorSModel) request.getAttribute("osm"); %>
<body>
<oamp:position/>
<form method="post" action="operator.do">
<input type="hidden" name="action_type" value="update"/>
<input type="hidden" name="func_code" value="<%=v(funcCode)%>001"/>
<input type="hidden" name="login_no" value="<%=v(osm.getLogin_no())%>"/>
<table>
<tr><td>登录名</td><td><%=v(osm.getLogin_no())%></td></tr>
<tr><td>用户姓名</td><td><input name="login_name" value="<%=v(osm.getLogin_name())%>"/></td></tr>
<tr><td>人事角色</td><td><input name="personnel_name" value="<%=v(osm.getPersonnel_name())%>"/><input name="personnel_code" value="<%=v(osm.getPersonnel_code())%>"/> <a href="javascript:void(window.open('list.do?listtype=get_personnel_code'))">选择</a></td></tr>
<tr><td>生效日期</td><td><input name="effect_begin_time" value="<%=v(osm.getEffect_begin_time())%>"/></td></tr>
<tr><td>失效日期</td><td><input name="effect_end_time" value="<%=v(osm.getEffect_end_time())%>"/></td></tr>
<tr><td>允许登录开始时间</td><td><input name="can_login_begin_time" value="<%=v(osm.getCan_login_begin_time())%>"/></td></tr>
<tr><td>允许登录结束时间</td><td><input name="can_login_end_time" value="<%=v(osm.getCan_login_end_time())%>"/></td></tr>
<tr><td>允许登录IP</td><td><input name="login_ip" value="<%=v(osm.getLogin_ip())%>"/></td></tr>
<tr><td>登录标志</td><td><input name="login_flag" value="<%=v(osm.getLogin_flag())%>"/></td></tr>
<tr><td>状态</td><td><select name="status"><option value="1">可用</option><option value="0" <%= "0".equals(osm.getStatus()) ? "selected" : "" %>>禁用</option></select></td></tr>
<tr><td>用户类型</td><td><select name="operator_type"><option value="1">普通</option><option value="0" <%= "0".equals(osm.getOperator_type()) ? "selected" : "" %>>超级</option></select></td></tr>
<tr><td>电话</td><td><input name="phone" value="<%=v(osm.getPhone())%>"/></td></tr>
<tr><td>EMAIL</td><td><input name="email" value="<%=v(osm.getEmail())%>"/></td></tr>
</table>
<input type="submit" value="保存"/>
</form>
</body>
</html>
