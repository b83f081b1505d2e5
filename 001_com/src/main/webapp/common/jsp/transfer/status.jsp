<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%-- transfer.status: polls ajaxMethod until the last steps have run, then ends the transfer (downloadFile) --%>
<% String action = request.getContextPath() + request.getAttribute("javax.servlet.forward.servlet_path"); %>
<html>
<head><title>数据迁移</title></head>
<body>
<div class="message">正在执行……</div>
<a href="<%=action%>?methodToCall=downloadFile">完成</a>
<script type="text/javascript">
function poll() {
  var xhr = new XMLHttpRequest();
  xhr.open("GET", "<%=action%>?methodToCall=ajaxMethod", true);
  xhr.onreadystatechange = function() {
    if (xhr.readyState != 4) return;
    if (xhr.responseText == "true") location.href = "<%=action%>?methodToCall=downloadFile";
    else setTimeout(poll, 1000);
  };
  xhr.send(null);
}
poll();
</script>
</body>
</html>
