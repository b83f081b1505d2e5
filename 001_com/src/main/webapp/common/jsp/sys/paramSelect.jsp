<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%-- select.success of param.do: the parameter table chosen in the function tree (pid, menuCode in the session) is listed;
     func_code is blanked, as Rights.check would hold openQuery to the tree entry's srcFile (select) --%>
<jsp:forward page="/common/jsp/sys/param.do?methodToCall=openQuery&func_code="/>
