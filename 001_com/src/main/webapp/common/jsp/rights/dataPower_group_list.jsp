<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ include file="head.jspf" %>
<body>
<oamp:position/>
<table><tr>
<oamp:toolbar title="增加" function="go('tree.do?table_type=dataPower_group&action_type=add&func_code='+funcCode+'001')"/>
<oamp:toolbar title="修改" function="go('tree.do?table_type=dataPower_group&action_type=update&func_code='+funcCode+'001')"/>
<oamp:toolbar title="删除" function="go('tree.do?table_type=dataPower_group&action_type=delete&func_code='+funcCode+'001')"/>
<oamp:toolbar title="数据权限明细" function="go('tree.do?table_type=dataPower_group&action_type=datapowerdetail&func_code='+funcCode+'001')"/>
</tr></table>
<oamp:tree treetype="dataPower_group"/>
</body>
</html>
