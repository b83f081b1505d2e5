<%@ page contentType="text/html; charset=GBK" %>
<html>
<head><title>oamp</title></head>
<body>
<form name="loginForm" method="post" action="<%=request.getContextPath()%>/login.do">
  <table>
    <tr><td>login_no</td><td><input type="text" name="login_no"/></td></tr>
    <tr><td>pass_word</td><td><input type="password" name="pass_word"/></td></tr>
  </table>
  <input type="submit" value="login"/>
  <div class="error"><%= session.getAttribute("errorMessage") == null ? "" : session.getAttribute("errorMessage") %></div>
</form>
</body>
</html>
