<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%-- exist.listFunc: the data transfer's start page --%>
<% String base = request.getContextPath() + "/common/jsp/transfer/"; %>
<html>
<head><title>数据迁移</title></head>
<body>
<% if (request.getAttribute("errMsg") != null) { %><div class="error"><%=request.getAttribute("errMsg")%></div><% } %>
<div><a href="<%=base%>export.do?methodToCall=initAction">数据导出</a></div>
<form method="post" enctype="multipart/form-data" action="<%=base%>import.do?methodToCall=uploadFile">
  数据导入：<input type="file" name="zipFile"/> <input type="submit" value="上传"/>
</form>
</body>
</html>
