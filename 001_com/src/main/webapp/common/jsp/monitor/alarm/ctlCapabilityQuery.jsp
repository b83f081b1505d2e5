<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/oamp.tld" prefix="oamp" %>
<html>
<head><title>处理能力</title></head>
<body>
<h3>处理能力</h3>
<oamp:query id="monitorQueryDefine.ctlCapability" submitAddr="/common/jsp/monitor/alarm/ctlCapability.do?methodToCall=realtimeMonitor"/>
<a href="ctlCapability.do?methodToCall=realtimeMonitor">全部消息类型</a>
</body>
</html>
