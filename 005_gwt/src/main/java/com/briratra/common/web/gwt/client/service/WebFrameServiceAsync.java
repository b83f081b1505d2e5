/*
 * The client-side async mirror of WebFrameService: the same methods with void returns, each
 * delivering its result to the trailing AsyncCallback.
 */
package com.briratra.common.web.gwt.client.service;

import com.google.gwt.user.client.rpc.AsyncCallback;

public interface WebFrameServiceAsync {
    public void login(LoginRequest loginRequest, AsyncCallback callback);
    public void getMainInfo(AsyncCallback callback);
    public void getRemoteQLVServiceResult(String serviceId,AsyncCallback callback);
}
