<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%-- transfer.success: the export's package (downloadPath, under the web root) or the end of the import --%>
<% String downloadPath = (String) request.getAttribute("downloadPath"); %>
<html>
<head><title>数据迁移</title></head>
<body>
<% if (downloadPath != null) { %>
<a href="<%=request.getContextPath()%>/<%=downloadPath%>">下载导出的数据包</a>
<% } else { %>
<div class="message">数据迁移完成</div>
<% } %>
</body>
</html>
