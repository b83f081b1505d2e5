<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<html>
<head><title>监控配置</title></head>
<body>
<p class="error">提交的监控配置有误，没有修改。</p>
<a href="javascript:history.back()">返回</a>
</body>
</html>
