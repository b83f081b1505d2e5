<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ include file="head.jspf" %>
<body>
<oamp:position/>
<oamp:htmlDefine htmlID="operatorBar">
<table><tr>
<oamp:toolbar title="增加" function="go('tree.do?table_type=operator&action_type=add&func_code='+funcCode+'001')"/>
<oamp:toolbar title="修改" function="go('tree.do?table_type=operator&action_type=update&func_code='+funcCode+'001')"/>
<oamp:toolbar title="删除" function="go('tree.do?table_type=operator&action_type=delete&func_code='+funcCode+'001')"/>
<oamp:toolbar title="修改密码" function="go('tree.do?table_type=operator&action_type=pass&func_code='+funcCode+'001')"/>
<oamp:toolbar title="重置密码" function="go('tree.do?table_type=operator&action_type=resetpass&func_code='+funcCode+'001')"/>
<oamp:toolbar title="查询" function="go('tree.do?table_type=operator&action_type=query&func_code='+funcCode+'001')"/>
</tr></table>
</oamp:htmlDefine>
<%= request.getAttribute("operatorBar") %>
<oamp:table/>
<%= request.getAttribute("operatorBar") %>
</body>
</html>
