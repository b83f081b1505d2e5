<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ include file="head.jspf" %>
<body>
<oamp:position/>
<table><tr>
<oamp:toolbar title="增加" function="go('tree.do?table_type=personnel_role&action_type=add&func_code='+funcCode+'001')"/>
<oamp:toolbar title="修改" function="go('tree.do?table_type=personnel_role&action_type=update&func_code='+funcCode+'001')"/>
<oamp:toolbar title="删除" function="go('tree.do?table_type=personnel_role&action_type=delete&func_code='+funcCode+'001')"/>
<oamp:toolbar title="操作员" function="go('tree.do?table_type=personnel_role&action_type=operator&func_code='+funcCode+'001')"/>
<oamp:toolbar title="授权" function="go('list.do?listtype=personnel_service_s&func_code='+funcCode+'002', 'id')"/>
</tr></table>
<oamp:tree treetype="personnel_role"/>
</body>
</html>
