<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ include file="head.jspf" %>
<body>
<oamp:position/>
<table><tr>
<oamp:toolbar title="修改" function="go('tree.do?table_type=selfoperator&action_type=update&func_code='+funcCode+'001')"/>
<oamp:toolbar title="修改密码" function="go('tree.do?table_type=selfoperator&action_type=pass&func_code='+funcCode+'001')"/>
</tr></table>
<oamp:table/>
</body>
</html>
