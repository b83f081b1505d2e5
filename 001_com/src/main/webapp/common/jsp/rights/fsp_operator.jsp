<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ include file="head.jspf" %>
<body>
<oamp:position/>
<oamp:table/>
<a href="javascript:history.back()">返回</a>
</body>
</html>
