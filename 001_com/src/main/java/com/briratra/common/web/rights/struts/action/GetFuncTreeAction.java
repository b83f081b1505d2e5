/*
 * Builds the XML menu tree for the logged-in user from the function codes stored in the session,
 * and puts it in the treeXml request attribute for the success page. Function codes nest in
 * three-character steps: a top-level code has length 3, and a code at level n has length 3n and
 * starts with its parent's code. execute writes the root folder and each top-level code.
 * outputFuncTreeItem emits one node and, for a non-leaf node, calls outputFuncTree, which finds
 * that node's children and calls outputFuncTreeItem again. The two methods recurse down the code
 * hierarchy this way.
 */
package com.briratra.common.web.rights.struts.action;

import com.briratra.common.web.qlv.QLVAction;
import com.briratra.common.web.rights.memoryright.Rights;
import com.briratra.common.web.rights.model.FunctionSModel;
import com.briratra.common.web.rights.model.WorkNoRightAModel;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.config.ModuleConfig;

public class GetFuncTreeAction extends Action {
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// 从会话中取出授权用户信息
		HttpSession session = request.getSession();
		// The session model doubles as the login check: no workno_right attribute means the user
		// is sent to login.
		WorkNoRightAModel wrm = (WorkNoRightAModel) session.getAttribute("workno_right");
		// 未登录，转向login页面
		if (wrm == null) {
			return mapping.findForward("login");
		}
		String[] func_code = wrm.getFunc_array();

		// ContextPath
		String path = request.getContextPath();

		StringBuffer result = new StringBuffer();
		String xmlItem;
		// 在 start 和 stop 之间生成 XML
		// --------start--------
		result.append("<funcsTree>\r\n");
		xmlItem = "\t<folder title=\"主菜单\" qtip=\"主菜单\" type=\"openUrl\" tabId=\"funcMap\" url=\""
				+ path + "/common/jsp/frame/content.jsp" + "\">\r\n";
		result.append(xmlItem);
				// Only codes of length 3 start a branch. Deeper codes are emitted only while their
				// parent's branch is walked, so a code whose parent is not in the array never
				// appears.
				for (int i = 0; i < func_code.length; i++) {
					if (func_code[i].length() == 3) {// 第一级功能
						outputFuncTreeItem(path, result, func_code, 1,
								func_code[i]);
					}
				}
			result.append("\t</folder>\r\n");
		result.append("</funcsTree>\r\n");

		// --------stop --------

		// 把生成的xml文件内容放到HttpServletRequest中, 便于在JSP文件中使用
		request.setAttribute("treeXml", result.toString());
		return mapping.findForward("success");
	}

	/**
	 * 按树形方式输出角色权限的主体部分（当前层次为第1层及其以下层次）。
	 * 
	 * @param contextPath 应用的上下文路径
	 * @param result 输出结果
	 * @param funcCodes 所有的功能代码
	 * @param currentLevel 当前层级数，从1开始计数
	 * @param funcCode 当前功能代码
	 */
	protected void outputFuncTreeItem(String contextPath, StringBuffer result,
			String[] funcCodes, int currentLevel, String funcCode) {
		String xmlItem;
		String url = contextPath + "/common/jsp/frame/menu?func_code="
				+ funcCode;

		FunctionSModel fsm = Rights.getFunc_hash(funcCode);
			// Only a leafage flag of exactly "1" makes a leaf; null or any other value makes a
			// folder that is then searched for children.
			if (fsm.getLeafage_flag() != null && fsm.getLeafage_flag().equals("1")) {// 叶子节点
				// 叶子打开功能页面：QLV功能以QLV界面打开，其他页面在框架中打开；标签页以功能代码区分
				boolean qlv = isQLVFunc(fsm);
				// For a QLV leaf the flag is appended with the right separator. For example, /a.do
				// becomes /a.do?isFromGwt=true, while /a.do?x=1 becomes /a.do?x=1&isFromGwt=true.
				url = contextPath + fsm.getSrc_file()
						+ (qlv ? (fsm.getSrc_file().indexOf('?') < 0 ? "?" : "&") + "isFromGwt=true" : "");
				// Names are escaped for use as attribute values, and every & in the URL becomes
				// &amp; so query strings stay well-formed XML.
				xmlItem = "\t<leaf title=\"" + escapeXml(fsm.getFunc_name()) + "\""
						+ " qtip=\"" + escapeXml(fsm.getFunc_name())
						+ "\" type=\"" + (qlv ? "qlv" : "openUrl") + "\" tabId=\"" + funcCode
						+ "\" url=\"" + url.replaceAll("&", "&amp;") + "\"" + "/>\r\n";
				result.append(xmlItem);
			} else {
				xmlItem = "\t<folder title=\"" + escapeXml(fsm.getFunc_name()) + "\""
						+ " qtip=\"" + escapeXml(fsm.getFunc_name())
						+ "\" type=\"openUrl\" tabId=\"" + funcCode + "\" url=\"" + url + "\"" + ">\r\n";
				result.append(xmlItem);
				// Children sit one level deeper, so their codes are three characters longer than
				// funcCode.
				outputFuncTree(contextPath, result, funcCodes, currentLevel + 1,funcCode);
	
				result.append("\t</folder>\r\n");

		}
	}

	/**
	 * 是否为QLV功能：有权限别名，且功能页面（srcFile）的Action为QLVAction。
	 */
	private boolean isQLVFunc(FunctionSModel fsm) {
		// A function without an alias is never QLV, whatever its page is.
		String srcFile = fsm.getAlias() == null || fsm.getAlias().length() == 0 ? null : fsm.getSrc_file();
		ModuleConfig moduleConfig = (ModuleConfig) getServlet().getServletContext().getAttribute(Globals.MODULE_KEY);
		// The action path is the page up to .do; for example, /rights/list.do?x=1 gives
		// /rights/list. A page without .do gets no action config and so is not QLV.
		ActionConfig actionConfig = srcFile == null || srcFile.indexOf(".do") < 0 ? null
				: moduleConfig.findActionConfig(srcFile.substring(0, srcFile.indexOf(".do")));
		try {
			// If the configured action class cannot be loaded, the function is treated as an
			// ordinary page.
			return actionConfig != null && QLVAction.class.isAssignableFrom(Class.forName(actionConfig.getType()));
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	private static String escapeXml(String s) {
		if (s == null) {
			return null;
		}
		// & is replaced first so that the & inside the entities added afterwards is not escaped
		// again. A null input returns null, which concatenation then writes as the text null.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * 按树形方式输出角色权限的主体部分（当前层次为第2层及其以下层次）。
	 * 
	 * @param contextPath 应用的上下文路径
	 * @param result 输出结果
	 * @param funcCodes 所有的功能代码
	 * @param currentLevel 当前层级数，大于或等于2
	 * @param parentFuncCode 父功能代码
	 */
	protected void outputFuncTree(String contextPath, StringBuffer result,
			String[] funcCodes, int currentLevel, String parentFuncCode) {

		// For example, at level 2 only codes of length 6 that begin with the parent qualify, such
		// as 001002 under 001. The whole array is scanned for each folder, so children come out in
		// array order.
		int length = currentLevel * 3;
		for (int i = 0; i < funcCodes.length; i++) {
			String funcCode = funcCodes[i];
			if (funcCode.length() == length
					&& funcCode.startsWith(parentFuncCode)) {
				// 找到一个适合的功能代码，其前缀还必须满足<code>parentFuncCode</code>的原则
				outputFuncTreeItem(contextPath, result, funcCodes,
						currentLevel, funcCode);
			}
		}
	}
}
