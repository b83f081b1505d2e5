/*
 * The synchronous RPC contract: login, main-page info, and a QLV service result looked up by
 * service id.
 */
package com.briratra.common.web.gwt.client.service;

import com.google.gwt.user.client.rpc.RemoteService;

public interface WebFrameService extends RemoteService {
    public LoginResponse login(LoginRequest loginRequest);
    public GetMainInfoResponse getMainInfo();
    public IQLVServiceResult getRemoteQLVServiceResult(String serviceId);
}
