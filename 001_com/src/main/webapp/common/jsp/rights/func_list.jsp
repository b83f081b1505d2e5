<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ include file="head.jspf" %>
<body>
<oamp:position/>
<table><tr>
<oamp:toolbar title="增加" function="go('tree.do?table_type=func&action_type=add&func_code='+funcCode+'001')"/>
</tr></table>
<oamp:tree treetype="func"/>
</body>
</html>
