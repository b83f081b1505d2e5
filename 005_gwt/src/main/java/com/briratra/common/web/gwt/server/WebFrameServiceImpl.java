/*
 * Serves the WebFrameService calls as a GWT RPC servlet and returns fixed values: main info with
 * single-space position and tree titles, a fixed tree-definition URL and a default function tab.
 * login reports success for any request, and getRemoteQLVServiceResult returns null for any id.
 */
package com.briratra.common.web.gwt.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.briratra.common.web.gwt.client.service.GetMainInfoResponse;
import com.briratra.common.web.gwt.client.service.IQLVServiceResult;
import com.briratra.common.web.gwt.client.service.LoginRequest;
import com.briratra.common.web.gwt.client.service.LoginResponse;
import com.briratra.common.web.gwt.client.service.WebFrameService;
import com.briratra.common.web.gwt.client.ui.model.FuncModel;

public class WebFrameServiceImpl extends RemoteServiceServlet implements WebFrameService{

  public GetMainInfoResponse getMainInfo() {
    GetMainInfoResponse result = new GetMainInfoResponse();
    result.setPositionInfo(" ");
    result.setTreePanelTitle(" ");
    result.setFuncTreeDefineXmlUrl("http://localhost:8181/testGwt/funcTree.xml");
    FuncModel defaultFuncModel = new FuncModel();
    // The default function opens a URL (uiType "openUrl"), test.html, in the tab with id
    // "allMenu".
    defaultFuncModel.setTabId("allMenu");
    defaultFuncModel.setTitle("功能地图");
    defaultFuncModel.setUiType("openUrl");
    defaultFuncModel.setUrl("test.html");
    result.setDefaultFuncModel(defaultFuncModel);
    return result;
  }

  public LoginResponse login(LoginRequest request) {
    LoginResponse response = new LoginResponse();
    // The request is never read, so every login is reported as successful.
    response.setLoginSuccess(true);
    return response;
  }

  public IQLVServiceResult getRemoteQLVServiceResult(String resultId) {
    // Every result id gives null, so callers get no result object.
    return null;
  }

  
}
