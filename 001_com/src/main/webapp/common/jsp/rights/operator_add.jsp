<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ include file="head.jspf" %>
<body>
<oamp:position/>
<form method="post" action="operator.do">
<input type="hidden" name="action_type" value="add"/>
<input type="hidden" name="func_code" value="<%=v(funcCode)%>001"/>
<table>
<tr><td>登录名</td><td><input name="login_no"/></td></tr>
<tr><td>用户姓名</td><td><input name="login_name"/></td></tr>
<tr><td>密码</td><td><input type="password" name="pass_word"/></td></tr>
<tr><td>人事角色</td><td><input name="personnel_name"/><input name="personnel_code"/> <a href="javascript:void(window.open('list.do?listtype=get_personnel_code'))">选择</a></td></tr>
<tr><td>生效日期</td><td><input name="effect_begin_time" value="2000-01-01"/></td></tr>
<tr><td>失效日期</td><td><input name="effect_end_time" value="2099-12-31"/></td></tr>
<tr><td>允许登录开始时间</td><td><input name="can_login_begin_time" value="00:00"/></td></tr>
<tr><td>允许登录结束时间</td><td><input name="can_login_end_time" value="23:59"/></td></tr>
<tr><td>允许登录IP</td><td><input name="login_ip"/></td></tr>
<tr><td>登录标志</td><td><input name="login_flag" value="0"/></td></tr>
<tr><td>状态</td><td><select name="status"><option value="1">可用</option><option value="0">禁用</option></select></td></tr>
<tr><td>用户类型</td><td><select name="operator_type"><option value="1">普通</option><option value="0">超级</option></select></td></tr>
<tr><td>电话</td><td><input name="phone"/></td></tr>
<tr><td>EMAIL</td><td><input name="email"/></td></tr>
</table>
<input type="submit" value="保存"/>
</form>
</body>
</html>
