/*
 * GWT RPC servlet that answers the frame's three calls: building the main page setup, looking up a
 * cached asynchronous result, and logging in by running the Struts login action directly. Each
 * call reads the current HTTP request through the servlet's thread-local accessor, so these
 * methods only work while an RPC request is being served.
 */
package com.briratra.common.web.qlv.gwt;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.briratra.common.web.gwt.client.service.GetMainInfoResponse;
import com.briratra.common.web.gwt.client.service.IQLVServiceResult;
import com.briratra.common.web.gwt.client.service.LoginRequest;
import com.briratra.common.web.gwt.client.service.LoginResponse;
import com.briratra.common.web.gwt.client.service.WebFrameService;
import com.briratra.common.web.gwt.client.ui.model.FuncModel;
import com.briratra.common.web.rights.struts.action.LoginAction;
import com.briratra.common.web.rights.struts.form.LoginForm;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.ForwardConfig;

public class WebFrameServiceImpl extends RemoteServiceServlet implements WebFrameService {
	public GetMainInfoResponse getMainInfo() {
		GetMainInfoResponse result = new GetMainInfoResponse();
		
		FuncModel defaultFuncModel = new FuncModel();
		defaultFuncModel.setQtip("打开功能地图");
		defaultFuncModel.setTabId("funcMap");
		defaultFuncModel.setTitle("功能地图-根");
		defaultFuncModel.setUiType("openUrl");
		// URLs are prefixed with the context path so they resolve wherever the web application is
		// deployed.
		defaultFuncModel.setUrl(getThreadLocalRequest().getContextPath() + "/common/jsp/frame/content.jsp");
		result.setDefaultFuncModel(defaultFuncModel);
		
		result.setFuncTreeDefineXmlUrl(getThreadLocalRequest().getContextPath() + "/common/jsp/common/getFuncTreeXml.do");
		
		result.setTreePanelTitle("系统功能树");
		
		return result;
	}

	public IQLVServiceResult getRemoteQLVServiceResult(String resultId) {
		// Returns null when the id is unknown or its entry has already been swept out of the
		// cache.
		return GwtAsyncResultCache.getCacheResult(resultId);
	}

	public LoginResponse login(LoginRequest request) {
		LoginForm loginForm = new LoginForm();
		loginForm.setPass_word(request.getPassword());
		loginForm.setLogin_no(request.getLoginNo());
		
		// A hand-built mapping holding only the forwards "index" and "error" lets the login action
		// run outside the Struts request processor and still return one of these forwards.
		ActionMapping mapping = new ActionMapping();
		ForwardConfig forwardIndex = new ActionForward();
		forwardIndex.setName("index");
		mapping.addForwardConfig(forwardIndex);
		ForwardConfig errorIndex = new ActionForward();
		errorIndex.setName("error");
		mapping.addForwardConfig(errorIndex);
		
		ActionForward forward = new LoginAction().execute(mapping, loginForm, this.getThreadLocalRequest(), this.getThreadLocalResponse());
		LoginResponse response = new LoginResponse();
		
		// Success is judged only by the forward name. On any other forward, the failure text is
		// taken from the errorMessage attribute of the session.
		if(forward.getName().equals("index")){
			response.setLoginSuccess(true);
		}else{
			response.setLoginSuccess(false);
			response.setFailCause((String)getThreadLocalRequest().getSession().getAttribute("errorMessage"));
		}
		
		return response;
	}
}
