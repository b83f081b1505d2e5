/*
 * Struts action with a single method, which forwards to "exist.listFunc". It reads nothing from
 * the request and sets nothing on it. getActionDefine returns null and initData does nothing.
 */
package com.briratra.idtv.common.web.datatransfer.action;

import com.briratra.common.web.qlv.IActionDefine;
import com.briratra.common.web.qlv.QLVAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 获取已有数据Action
 * 
 */
public class TransferExistDataAction extends QLVAction {

	private static final Logger logger = Logger.getLogger(TransferExistDataAction.class);

	@Override
	protected IActionDefine getActionDefine() {
		return null;
	}

	@Override
	protected void initData(HttpServletRequest request) {

	}

	/**
	 * 列出已有的功能插件，根据不同插件进行操作
	 * 
	 * 
	 * @param mapping
	 * @param actionForm
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @return 跳转到功能插件列表
	 * @throws Exception
	 */
	public ActionForward listAllFuncPlugin(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// The forward is returned as is, and no attribute is set for the target.
		return mapping.findForward("exist.listFunc");
	}
}
