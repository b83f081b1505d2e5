<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ include file="head.jspf" %>
<body>
<oamp:tree treetype="get_personnel_code"/>
<input type="button" value="确定" onclick="var v = checkedValues().split('|'); var form = opener.document.forms[0]; form.personnel_name.value = v[0]; form.personnel_code.value = v[1]; close()"/>
</body>
</html>
