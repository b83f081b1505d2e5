<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<html>
<head><title>数据权限明细</title></head>
<body>
<div class="message">数据权限明细已保存</div>
<a href="javascript:history.back()">返回</a>
</body>
</html>
