<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<% String action = request.getContextPath() + request.getAttribute("javax.servlet.forward.servlet_path"); %>
<html>
<head><title>数据迁移</title></head>
<body>
<div class="message">另一次数据迁移正在进行，请稍候再试。</div>
<a href="javascript:clearFlag()">解除占用</a>
<script type="text/javascript">
function clearFlag() {
  var xhr = new XMLHttpRequest();
  xhr.open("GET", "<%=action%>?methodToCall=clearFlag", true);
  xhr.onreadystatechange = function() {
    if (xhr.readyState == 4 && xhr.responseText == "true")
      location.href = "<%=request.getContextPath()%>/common/jsp/transfer/exist.do?methodToCall=listAllFuncPlugin";
  };
  xhr.send(null);
}
</script>
</body>
</html>
