<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/oamp.tld" prefix="oamp" %>
<html>
<head><title>告警用户组</title>
<script type="text/javascript" src="<%=request.getContextPath()%>/common/js/listTable.js"></script>
<script type="text/javascript">
function delete_click(id) { if (confirm("删除该用户组？")) location = "userGroup.do?methodToCall=delete&id=" + id; }
function modify_click(id) { location = "userGroup.do?methodToCall=view&oper=modify&id=" + id; }
function view_click(id) { location = "userGroup.do?methodToCall=view&oper=view&id=" + id; }
function deleteChecked() { document.queryResultForm.action = "userGroup.do?methodToCall=delete"; document.queryResultForm.submit(); }
</script>
</head>
<body>
<h3>告警用户组</h3>
<a href="userGroup.do?methodToCall=view&oper=add">新增</a>
<a href="javascript:deleteChecked()">删除所选</a>
<oamp:table/>
</body>
</html>
