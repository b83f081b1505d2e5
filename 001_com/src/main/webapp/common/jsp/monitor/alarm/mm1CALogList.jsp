<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/oamp.tld" prefix="oamp" %>
<html>
<head><title>MM1GW日志</title>
<script type="text/javascript" src="<%=request.getContextPath()%>/common/js/listTable.js"></script>
<script type="text/javascript">
function deleteChecked() { document.queryResultForm.action = "mm1CALog.do?methodToCall=delete"; document.queryResultForm.submit(); }
</script>
</head>
<body>
<h3>MM1GW日志</h3>
<oamp:query id="monitorQueryDefine.mm1CALog" submitAddr="/common/jsp/monitor/alarm/mm1CALog.do?methodToCall=openQuery"/>
<a href="javascript:deleteChecked()">删除所选</a>
<oamp:table/>
</body>
</html>
