/*
 * Base Struts dispatch action for a step-by-step data transfer wizard that runs several plugins
 * side by side. A subclass's initAction and firstStep fill transferModelExtentPointMap with
 * extension points keyed by plugin id, and fill availablyPointKeyList with the ids of the selected
 * plugins. nextStep and prevStep then walk that list in order, move each point's current step, and
 * hand the view one WebTransferStepModel per plugin under "webStepList". The TransferFacade
 * singleton holds two flags that every subclass shares. singletonFlag marks a wizard as in use and
 * is reset here by prevStep at the first step and by clearFlag. operTransferFlag marks a
 * background run, and ajaxMethod reports it to a polling client.
 */
package com.briratra.idtv.common.web.datatransfer.action;

import com.briratra.common.web.qlv.IActionDefine;
import com.briratra.common.web.qlv.QLVAction;
import com.briratra.idtv.common.web.datatransfer.facade.TransferFacade;
import com.briratra.idtv.common.web.datatransfer.itransfer.IDataTransferGuideStep;
import com.briratra.idtv.common.web.datatransfer.itransfer.IDataTransferModelExtentPoint;
import com.briratra.idtv.common.web.datatransfer.model.WebTransferPointModel;
import com.briratra.idtv.common.web.datatransfer.model.WebTransferStepModel;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class AbstractTransferAction extends QLVAction {

	/**
	 * 在页面中展示的插件数组
	 */
	protected List<IDataTransferModelExtentPoint> transferModelExtentPointList;

	/**
	 * Keyed by plugin id and rebuilt by each subclass initAction; if two points share an id, the
	 * later one replaces the earlier one, and every step loop looks points up here by id.
	 */
	protected Map<String, IDataTransferModelExtentPoint> transferModelExtentPointMap;

	/**
	 * Ordered plugin ids that the step loops walk; the order of this list is the order of the
	 * entries in webStepList, and an empty list makes nextStep and prevStep take their all-last or
	 * all-first branch at once.
	 */
	protected List<String> availablyPointKeyList;

	private static Logger logger = Logger.getLogger(AbstractTransferAction.class);

	/**
	 * A RequestCopy of lastStep's request, so the background thread it starts can hand the
	 * request's parameters, attributes and session to each step after the container has recycled
	 * the request itself.
	 */
	protected HttpServletRequest requestInner = null;

	/**
	 * The parameters, attributes and session of a request, as they were when it was copied.
	 */
	protected static class RequestCopy extends HttpServletRequestWrapper {
		/**
		 * Entries are copied into these maps when the request is copied, so attributes set or
		 * removed later on the copy never reach the wrapped request, and later changes to the
		 * wrapped request are not seen.
		 */
		private Map<String, String[]> parameters = new HashMap<String, String[]>();
		private Map<String, Object> attributes = new HashMap<String, Object>();
		private HttpSession session;

		public RequestCopy(HttpServletRequest request) {
			super(request);
			parameters.putAll(request.getParameterMap());
			for (Enumeration<?> names = request.getAttributeNames(); names.hasMoreElements();) {
				String name = (String) names.nextElement();
				attributes.put(name, request.getAttribute(name));
			}
			// getSession(false) keeps a null session when the request had none; it never creates
			// one.
			session = request.getSession(false);
		}

		public String getParameter(String name) {
			String[] values = parameters.get(name);
			// Gives the first value, or null when the name is absent or maps to an empty array.
			return values == null || values.length == 0 ? null : values[0];
		}

		public String[] getParameterValues(String name) {
			return parameters.get(name);
		}

		public Map getParameterMap() {
			// An unmodifiable view, so callers cannot change the copied parameters through it.
			return Collections.unmodifiableMap(parameters);
		}

		public Enumeration getParameterNames() {
			return Collections.enumeration(parameters.keySet());
		}

		public Object getAttribute(String name) {
			return attributes.get(name);
		}

		public Enumeration getAttributeNames() {
			return Collections.enumeration(attributes.keySet());
		}

		public void setAttribute(String name, Object value) {
			attributes.put(name, value);
		}

		public void removeAttribute(String name) {
			attributes.remove(name);
		}

		public HttpSession getSession() {
			return session;
		}

		public HttpSession getSession(boolean create) {
			// The create flag is ignored: the session captured at copy time is returned, which may
			// be null.
			return session;
		}
	}

	/**
	 * 展示的插件信息
	 */
	protected List<WebTransferPointModel> webPointList;

	/**
	 * 初始化操作
	 */
	public ActionForward initAction(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
		return null;
	}

	@Override
	protected void initData(HttpServletRequest request) {

	}

	@Override
	protected IActionDefine getActionDefine() {
		return null;
	}

	/**
	 * 下一步操作
	 */
	public ActionForward nextStep(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
		// First pass: the wizard counts as finished only if every selected plugin is on its last
		// step, and the first plugin that is not ends the check.
		int tabCount = availablyPointKeyList.size();
		List<WebTransferStepModel> list = new ArrayList<WebTransferStepModel>();
		IDataTransferModelExtentPoint point;
		IDataTransferGuideStep step;
		boolean isLast = true;
		for (int i = 0; i < tabCount; i++) {
			point = transferModelExtentPointMap.get(availablyPointKeyList.get(i));
			step = point.getCurrentStep();
			if (!step.isLastStep()) {
				isLast = false;
				break;
			}
		}

		// 如果全部都为最后一步，则提示跳转到最后一步
		if (isLast) {
			// All plugins are on their last step (or none is selected), so nothing runs and
			// control forwards to the last-step page.
			return mapping.findForward("transfer.lastStep");
		}
		// 执行下一步
		for (int i = 0; i < tabCount; i++) {
			WebTransferStepModel webStep = new WebTransferStepModel();
			point = transferModelExtentPointMap.get(availablyPointKeyList.get(i));
			step = point.getCurrentStep();
			// Every point executes its current step with the live request, even one already on its
			// last step, and only points not yet at their last step advance. For example, plugins
			// at steps 2/3 and 3/3 both execute; the first moves to 3/3 and the second stays where
			// it is.
			step.execute(request);
			if (!step.isLastStep()) {
				point.nextStep();
			}
			// The step is read again after advancing, so the tab describes the step now shown, and
			// its title and URL fall back to "" when null.
			step = point.getCurrentStep();
			webStep.setPluginName(point.getPluginName() == null ? "" : point.getPluginName());
			webStep.setTitleName(step.getStepTitle() == null ? "" : step.getStepTitle());
			webStep.setUrlPath(step.getURLPath() == null ? "" : step.getURLPath());
			// A tab is disabled once its plugin has reached its last step.
			webStep.setDisabled(step.isLastStep());
			list.add(webStep);
		}
		request.setAttribute("webStepList", list);
		return mapping.findForward("transfer.process");
	}

	/**
	 * 上一步操作
	 */
	public ActionForward prevStep(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
		int tabCount = availablyPointKeyList.size();
		List<WebTransferStepModel> list = new ArrayList<WebTransferStepModel>();
		IDataTransferModelExtentPoint point;
		IDataTransferGuideStep step;
		boolean isFirst = true;
		for (int i = 0; i < tabCount; i++) {
			point = transferModelExtentPointMap.get(availablyPointKeyList.get(i));
			step = point.getCurrentStep();
			if (!step.isFirstStep()) {
				isFirst = false;
				break;
			}
		}
		// 如果全部都为第一步，则返回初始化操作
		if (isFirst) {
			// Every plugin is on its first step, so leaving the wizard releases the in-use flag
			// and lets initAction start a new run.
			TransferFacade.getInstance().singletonFlag = 0; // 设置开放
			return mapping.findForward("transfer.initAction");
		}
		// 执行上一步
		for (int i = 0; i < tabCount; i++) {
			WebTransferStepModel webStep = new WebTransferStepModel();
			point = transferModelExtentPointMap.get(availablyPointKeyList.get(i));
			// prevStep is called on every point with no execute, so moving back runs no step code.
			point.prevStep();
			step = point.getCurrentStep();
			webStep.setPluginName(point.getPluginName() == null ? "" : point.getPluginName());
			webStep.setTitleName(step.getStepTitle() == null ? "" : step.getStepTitle());
			webStep.setUrlPath(step.getURLPath() == null ? "" : step.getURLPath());
			// Uses the same rule as nextStep: the tab is disabled only if the step moved to is a
			// last step.
			webStep.setDisabled(step.isLastStep());
			list.add(webStep);
		}
		request.setAttribute("webStepList", list);
		return mapping.findForward("transfer.process");
	}

	public ActionForward firstStep(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
		return null;
	}

	public ActionForward lastStep(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
		return null;
	}

	public ActionForward ajaxMethod(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {

		response.setHeader("Cache-Control", "no-cache");
		// A null forward is returned, so the client receives only the bare text written here.
		response.setContentType("text/xml;charset=GBK");

		PrintWriter out = null;
		try {
			out = response.getWriter();
		} catch (IOException e) {
			logger.error("迁移状态出错", e);
			// If the writer cannot be obtained, the failure is logged and nothing is written.
			return null;
		}

		// While a background lastStep run holds operTransferFlag at 1 the reply is "false"; any
		// other value gives "true".
		if (TransferFacade.getInstance().operTransferFlag == 1) {
			out.write("false");
		} else {
			out.write("true");
		}

		out.flush();
		out.close();
		return null;
	}

	public ActionForward uploadFile(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
		return null;
	}

	public ActionForward downloadFile(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
		return null;
	}

	public ActionForward clearFlag(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {

		response.setHeader("Cache-Control", "no-cache");
		response.setContentType("text/xml;charset=GBK");

		PrintWriter out = null;
		try {
			out = response.getWriter();
		} catch (IOException e) {
			logger.error("设置 迁移状态出错", e);
			return null;
		}
		// Releases the in-use flag without any other cleanup, so the next initAction can run even
		// if a wizard was left unfinished.
		TransferFacade.getInstance().singletonFlag = 0;

		out.write("true");
		out.flush();
		out.close();
		return null;
	}

}
