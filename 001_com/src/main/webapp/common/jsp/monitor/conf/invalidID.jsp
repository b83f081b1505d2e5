<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<html>
<head><title>监控配置</title></head>
<body>
<p class="error">没有这个监控任务，请选择一个监控任务。</p>
<a href="openQuery.do?methodToCall=openQuery">监控配置列表</a>
</body>
</html>
