<%@ page contentType="text/html; charset=GBK" %>
<%@ page import="java.util.List,com.briratra.common.web.edittype.EditTypeContext,com.briratra.common.web.edittype.IFieldEditType,com.briratra.common.web.qlv.IActionDefine,com.briratra.common.web.qlv.impl.DefaultCommandContext,com.briratra.common.web.qlv.view.IViewCommand,com.briratra.common.web.qlv.view.IViewDefine,com.briratra.common.web.qlv.view.impl.IViewField,com.briratra.common.web.qlv.view.impl.ViewModel,com.briratra.common.web.qlv.view.impl.ViewPartModel" %>
<%-- QLV_COMMON_VIEW: the add, modify or view form of a QLVAction's view, its fields drawn by their edit types --%>
<%
	String action = request.getContextPath() + request.getAttribute("requestURI");
	ViewModel viewModel = (ViewModel) request.getAttribute("viewData");
	IActionDefine actionDefine = (IActionDefine) request.getAttribute("actionDefine");
	String viewId = request.getAttribute("viewId") != null ? (String) request.getAttribute("viewId") : "COMMON_VIEW";
	String oper = (String) (request.getAttribute("OPER") != null ? request.getAttribute("OPER") : request.getAttribute("ARG_OPER"));
	IViewDefine viewDefine = actionDefine == null ? null : actionDefine.getViewDefine(viewId);
	List commands = null;
	if (viewDefine != null) {
		viewDefine.setCommandContext(new DefaultCommandContext(request));
		commands = viewDefine.getCommandList();
	}
	EditTypeContext editTypeContext = new EditTypeContext();
	editTypeContext.setRequest(request);
	boolean hasIdField = false;
%>
<html>
<head><title><%= actionDefine == null ? "" : actionDefine.getFuncName() %></title>
<%
	for (int i = 0; viewModel != null && i < viewModel.getSize(); i++) {
		IViewField[][] fields = viewModel.getViewPart(i).getFields();
		for (int j = 0; j < fields.length; j++) {
			for (int k = 0; k < fields[j].length; k++) {
				String[] urls = fields[j][k].getFieldEditType().getDependJsUrls();
				for (int u = 0; urls != null && u < urls.length; u++) { %>
<script language="JavaScript" src="<%= request.getContextPath() + urls[u] %>"></script>
<%				}
				urls = fields[j][k].getFieldEditType().getDependCssUrls();
				for (int u = 0; urls != null && u < urls.length; u++) { %>
<link rel="stylesheet" href="<%= request.getContextPath() + urls[u] %>"/>
<%				}
			}
		}
	} %>
<script language="JavaScript">
function qlvViewCommand(commandId, appendArgs) {
	var form = document.forms["viewForm"];
	form.action = "<%= action %>?methodToCall=executeViewCommand&viewId=<%= viewId %>&commandId=" + commandId + (appendArgs == "" ? "" : "&" + appendArgs);
	HTMLFormElement.prototype.submit.call(form); // the command "submit" names a button, which hides form.submit
}
<%= viewModel == null || viewModel.getJs() == null ? "" : viewModel.getJs() %>
</script>
</head>
<body>
<h3><%= actionDefine == null ? "" : actionDefine.getFuncName() %></h3>
<% if (request.getAttribute("errMsg") != null) { %><div class="errMsg"><%= request.getAttribute("errMsg") %></div><% } %>
<form name="viewForm" method="post" action="<%= action %>?methodToCall=executeViewCommand&viewId=<%= viewId %>">
<%= viewModel == null ? "" : viewModel.getFormHeaderHtml() %>
<%
	for (int i = 0; viewModel != null && i < viewModel.getSize(); i++) {
		ViewPartModel part = viewModel.getViewPart(i); %>
<fieldset><legend><%= part.getTitle() == null ? "" : part.getTitle() %></legend>
<table>
<%		IViewField[][] fields = part.getFields();
		for (int j = 0; j < fields.length; j++) { %>
<tr>
<%			for (int k = 0; k < fields[j].length; k++) {
				IViewField field = fields[j][k];
				int editProp = field.getEditProp();
				// as the GWT ViewPanel: view shows all read-only; add and modify read their bits of editProp
				boolean editable = false, containHidden = false, unVisible = false;
				if ("addView".equals(oper)) {
					editable = (editProp & IViewField.EDITABLE_ADD) != 0;
					containHidden = (editProp & IViewField.CONTAIN_HIDDEN_ADD) != 0;
					unVisible = (editProp & IViewField.UNVISIBLE_ADD) != 0;
				} else if ("modifyView".equals(oper)) {
					editable = (editProp & IViewField.EDITABLE_MODIFY) != 0;
					containHidden = (editProp & IViewField.CONTAIN_HIDDEN_MODIFY) != 0;
					unVisible = (editProp & IViewField.UNVISIBLE_MODIFY) != 0;
				}
				if (field.getId().equals("id")) {
					hasIdField = true;
				}
				IFieldEditType editType = field.getFieldEditType();
				editType.setEditTypeContext(editTypeContext);
				String html = editType.getHTML(editable, containHidden, field.getId(), viewModel.getFieldData(field.getId()));
				if (unVisible) { %>
<td style="display:none" colspan="<%= field.getSpanCols() * 2 %>"><%= html %></td>
<%				} else { %>
<td><%= field.isNeedLabel() ? field.getName() : "" %></td><td colspan="<%= field.getSpanCols() * 2 - 1 %>"><%= html %></td>
<%				}
			} %>
</tr>
<%		} %>
</table>
</fieldset>
<%	}
	// the row a modify or view was opened for, unless the view has its own id field
	Object id = request.getParameter("id") != null ? request.getParameter("id") : (viewModel == null ? null : viewModel.getFieldData("id"));
	if (!hasIdField && id != null) { %>
<input type="hidden" name="id" value="<%= id %>"/>
<%	}
	java.util.Enumeration names = request.getAttributeNames();
	while (names.hasMoreElements()) {
		String name = (String) names.nextElement();
		if (name.startsWith("ARG_") && request.getAttribute(name) != null) { %>
<input type="hidden" name="<%= name %>" value="<%= request.getAttribute(name) %>"/>
<%		}
	} %>
<input type="hidden" name="OPER" value="<%= oper == null ? "" : oper %>"/>
<input type="hidden" name="__VIEW_ID" value="<%= viewId %>"/>
<%= viewModel == null ? "" : viewModel.getFormFooterHtml() %>
<div class="commands">
<%	for (int i = 0; commands != null && i < commands.size(); i++) {
		IViewCommand command = (IViewCommand) commands.get(i);
		if (command.isBackCommand()) { %>
<input type="button" name="<%= command.getCommandId() %>" value="<%= command.getCommandName() %>" onclick="location.href='<%= action %>?methodToCall=openQuery'"/>
<%		} else {
			String before = command.getBeforeSubmitJS();
			String appendArgs = command.getAppendArgs() == null ? "" : command.getAppendArgs(); %>
<input type="button" name="<%= command.getCommandId() %>" value="<%= command.getCommandName() %>" onclick="<%= before == null ? "" : "if (" + before + ") " %>qlvViewCommand('<%= command.getCommandId() %>', '<%= appendArgs %>')"/>
<%		}
	} %>
</div>
</form>
</body>
</html>
