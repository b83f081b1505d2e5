<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/oamp.tld" prefix="oamp" %>
<html>
<head><title>权限检查日志</title>
<script type="text/javascript" src="<%=request.getContextPath()%>/common/js/listTable.js"></script>
<script type="text/javascript">
function deleteChecked() { document.queryResultForm.action = "rightsCheckLog.do?methodToCall=delete"; document.queryResultForm.submit(); }
</script>
</head>
<body>
<h3>权限检查日志</h3>
<oamp:query id="monitorQueryDefine.rightsCheckLog" submitAddr="/common/jsp/monitor/alarm/rightsCheckLog.do?methodToCall=openQuery"/>
<a href="javascript:deleteChecked()">删除所选</a>
<oamp:table/>
</body>
</html>
