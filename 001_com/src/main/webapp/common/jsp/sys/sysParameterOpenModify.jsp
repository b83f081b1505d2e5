<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<html>
<head><title>系统参数</title></head>
<body>
<a href="<%=request.getContextPath()%>/common/jsp/sys/sysParameter.do?methodToCall=executeTableCommand&commandId=modifyView">修改系统参数</a>
</body>
</html>
