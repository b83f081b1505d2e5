<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/oamp.tld" prefix="oamp" %>
<html>
<head><title>实时告警</title>
<script type="text/javascript" src="<%=request.getContextPath()%>/common/js/listTable.js"></script><meta http-equiv="refresh" content="30"/></head>
<body>
<h3>实时告警（最近20条）</h3>
<oamp:table/>
</body>
</html>
