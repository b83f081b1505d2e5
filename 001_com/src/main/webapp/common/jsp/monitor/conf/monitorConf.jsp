<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/oamp.tld" prefix="oamp" %>
<%@ page import="java.util.List, org.apache.taglibs.standard.functions.Functions" %>
<%@ page import="com.briratra.common.monitor.adapter.GeneralMonitorConf, com.briratra.common.monitor.adapter.GeneralMonitorConfOption" %>
<%@ page import="com.briratra.common.monitor.alarm.bo.MoniUserGroupBO, com.briratra.common.monitor.alarm.model.MonitorUserGroupVO" %>
<%!
	private static String esc(Object text) {
		return text == null ? "" : Functions.escapeXml(text.toString());
	}

	private static String yesNo(String name, boolean value) {
		return "<select name=\"" + name + "\"><option value=\"1\"" + (value ? " selected" : "") + ">是</option><option value=\"0\""
				+ (value ? "" : " selected") + ">否</option></select>";
	}
%>
<%
	// one forward for three answers: the list (openQuery), a task's form (view, "model") and the
	// end of an update
	GeneralMonitorConf conf = (GeneralMonitorConf) request.getAttribute("model");
%>
<html>
<head><title>监控配置</title>
<script type="text/javascript" src="<%=request.getContextPath()%>/common/js/listTable.js"></script>
<script type="text/javascript">
function modify_click() { document.queryResultForm.action = "openQuery.do?methodToCall=view"; document.queryResultForm.submit(); }
</script>
</head>
<body>
<h3>监控配置</h3>
<% if (conf != null) {
	List<MonitorUserGroupVO> groups = new MoniUserGroupBO().getGroups();
%>
<form name="monitorConfForm" method="post" action="openQuery.do?methodToCall=update">
  <input type="hidden" name="taskId" value="<%= esc(conf.getTaskId()) %>"/>
  <input type="hidden" name="subType" value="<%= esc(conf.getSubType()) %>"/>
  <p><%= esc(conf.getTaskId()) %>.<%= esc(conf.getSubType()) %></p>
  <table>
    <tr><td>名称</td><td><input type="text" name="name" value="<%= esc(conf.getName()) %>"/></td></tr>
    <tr><td>描述</td><td><input type="text" name="description" size="60" value="<%= esc(conf.getDescription()) %>"/></td></tr>
  </table>
  <h4>参数</h4>
  <table>
<% for (Object item : conf.getOptions()) {
	GeneralMonitorConfOption option = (GeneralMonitorConfOption) item;
	String name = option.getOptionId() + "_value";
	String field;
	if (option.getEditType() instanceof GeneralMonitorConfOption.CheckBoxEditType) {
		GeneralMonitorConfOption.CheckBoxEditType check = (GeneralMonitorConfOption.CheckBoxEditType) option.getEditType();
		field = "<input type=\"checkbox\" name=\"" + name + "\" value=\"1\""
				+ (check.getValueChecked().equals(option.getOptionValue()) ? " checked" : "") + "/>" + esc(check.getLabel());
	} else if (option.getEditType() instanceof GeneralMonitorConfOption.SelectEditType) {
		field = "<select name=\"" + name + "\">";
		for (String[] choice : ((GeneralMonitorConfOption.SelectEditType) option.getEditType()).getItems()) {
			field += "<option value=\"" + esc(choice[0]) + "\"" + (choice[0].equals(option.getOptionValue()) ? " selected" : "") + ">" + esc(choice[1]) + "</option>";
		}
		field += "</select>";
	} else {
		field = "<input type=\"text\" name=\"" + name + "\" value=\"" + esc(option.getOptionValue()) + "\"/>";
	}
%>
    <tr><td><%= esc(option.getOptionName()) %></td><td><%= field %></td></tr>
<% } %>
  </table>
  <h4>事件</h4>
  <table border="1">
    <tr><th>事件</th><th>级别</th><th>描述</th><th>告警</th><th>告警用户组</th><th>保存</th><th>保存小时数</th><th>Trap类型</th></tr>
<% for (Object item : conf.getTaskEvents()) {
	GeneralMonitorConf.TaskEvent event = (GeneralMonitorConf.TaskEvent) item;
	String id = event.getEventId() + "_";
	long groupId = event.getAlarmUserGroup() == null ? 0 : event.getAlarmUserGroup().getUserGroupId().longValue();
%>
    <tr><td><%= esc(event.getEventId()) %></td>
      <td><input type="text" size="2" name="<%= esc(id) %>eventDefaultLevel" value="<%= event.getEventDefaultLevel() %>"/></td>
      <td><input type="text" name="<%= esc(id) %>eventDefaultDesc" value="<%= esc(event.getEventDefaultDesc()) %>"/></td>
      <td><%= yesNo(esc(id) + "alarmFlag", event.isAlarmFlag()) %></td>
      <td><select name="<%= esc(id) %>alarmUserGroup"><option value="0">无</option>
<% for (MonitorUserGroupVO group : groups) { %>
        <option value="<%= group.getId() %>"<%= group.getId() == groupId ? " selected" : "" %>><%= esc(group.getName()) %></option>
<% } %>
      </select></td>
      <td><%= yesNo(esc(id) + "saveFlag", event.isSaveFlag()) %></td>
      <td><input type="text" size="4" name="<%= esc(id) %>expiredHours" value="<%= event.getExpiredHours() %>"/></td>
      <td><input type="text" size="8" name="<%= esc(id) %>trapType" value="<%= esc(event.getTrapType()) %>"/></td></tr>
<% } %>
  </table>
  <input type="submit" value="提交"/>
</form>
<% } else if (request.getAttribute("viewModel") != null) { %>
<a href="javascript:modify_click()">修改</a>
<oamp:table/>
<% } else { %>
<p class="result">监控配置已修改，已通知监控服务器。</p>
<% } %>
<a href="openQuery.do?methodToCall=openQuery">监控配置列表</a>
</body>
</html>
