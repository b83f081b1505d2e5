<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/oamp.tld" prefix="oamp" %>
<html>
<head><title>应用状态</title>
<script type="text/javascript" src="<%=request.getContextPath()%>/common/js/listTable.js"></script></head>
<body>
<h3>应用状态</h3>
<oamp:table/>
</body>
</html>
