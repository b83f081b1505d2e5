<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/oamp.tld" prefix="oamp" %>
<html>
<head><title>实时处理能力</title>
<script type="text/javascript" src="<%=request.getContextPath()%>/common/js/listTable.js"></script></head>
<body>
<h3>实时处理能力</h3>
<a href="ctlCapability.do?methodToCall=openQuery">返回查询</a>
<oamp:table/>
</body>
</html>
