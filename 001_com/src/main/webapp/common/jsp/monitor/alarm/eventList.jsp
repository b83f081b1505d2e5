<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/oamp.tld" prefix="oamp" %>
<html>
<head><title>告警事件</title>
<script type="text/javascript" src="<%=request.getContextPath()%>/common/js/listTable.js"></script>
<script type="text/javascript">
function deleteChecked() { document.queryResultForm.action = "eventMonitor.do?methodToCall=delete"; document.queryResultForm.submit(); }
</script>
</head>
<body>
<h3>告警事件</h3>
<oamp:query id="monitorQueryDefine.eventMonitor" submitAddr="/common/jsp/monitor/alarm/eventMonitor.do?methodToCall=openQuery"/>
<a href="javascript:deleteChecked()">删除所选</a>
<oamp:table/>
</body>
</html>
