package com.briratra.common.web.rights.struts.action;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.rights.bo.RightsCheckLogBO;
import com.briratra.common.web.rights.bo.WorkNoRightBO;
import com.briratra.common.web.rights.model.OperatorSModel;
import com.briratra.common.web.rights.model.WorkNoRightAModel;
import com.briratra.common.web.rights.struts.form.LoginForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Logs an operator in: an enabled operator whose password matches gets the rights of his roles
 * (a super operator, whose type is not "1", every function) in the session under "workno_right"
 * and goes to "index". Otherwise the session's "errorMessage" says why and the forward is "error".
 */
public class LoginAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		LoginForm loginForm = (LoginForm) form;
		HttpSession session = request.getSession();
		WorkNoRightBO bo = new WorkNoRightBO();
		String error = null;
		try {
			OperatorSModel operator = bo.queryOperator(loginForm.getLogin_no());
			// The password is checked before the status, so a wrong password on a disabled login
			// reads as a bad login, not as disabled.
			if (!operator.getPass_word().equals(loginForm.getPass_word())) {
				error = "登录名或密码错误!";
			} else if (!"1".equals(operator.getStatus())) {
				error = "该登录名已被禁用!";
			} else {
				// Type "1" gets only the rights of its roles. Any other type, null included, gets
				// every function.
				WorkNoRightAModel rights = "1".equals(operator.getOperator_type()) ? bo.queryWorkNoRight(operator)
						: bo.queryWorkNoRightAll(operator);
				// A null rights object counts as no rights at all.
				if (rights == null) {
					error = "该登录名没有任何权限!";
				} else {
					session.setAttribute("workno_right", rights);
					// Clears a message left by an earlier failed try.
					session.removeAttribute("errorMessage");
					new RightsCheckLogBO().login(request);
					return mapping.findForward("index");
				}
			}
		} catch (AppException e) {
			// "Not found" gives the same text as a wrong password, so the page never says which
			// part was wrong. Any other error gets a generic message.
			error = "rights.operator.query.nofind".equals(e.getErrCode()) ? "登录名或密码错误!" : "系统暂时无法为您服务，请稍候再试。";
		}
		// Every failure, a query error included, is logged as an invalid login.
		session.setAttribute("errorMessage", error);
		new RightsCheckLogBO().invalidLogin(request);
		return mapping.findForward("error");
	}
}
