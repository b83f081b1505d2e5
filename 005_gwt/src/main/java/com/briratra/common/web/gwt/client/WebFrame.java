/*
 * GWT module entry point and holder of client-wide state. At class load it creates a single async
 * WebFrameService proxy and binds it to the module-relative "ws" path. Every caller shares that
 * one proxy through the static field. onModuleLoad opens the application with a login screen
 * inside a full-window Viewport.
 */
package com.briratra.common.web.gwt.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.gwtext.client.widgets.Viewport;
import com.briratra.common.web.gwt.client.service.WebFrameService;
import com.briratra.common.web.gwt.client.service.WebFrameServiceAsync;
import com.briratra.common.web.gwt.client.ui.IndexPanel;
import com.briratra.common.web.gwt.client.ui.LoginPanel;

public class WebFrame implements EntryPoint {

    /**
     * GWT.create generates the client proxy, and the cast exposes the async methods that callers
     * such as TestPanel use.
     */
    public static WebFrameServiceAsync ws = (WebFrameServiceAsync) GWT
            .create(WebFrameService.class);
   
    static {
        // Runs before any field use, so every call made through ws goes to the RPC servlet beside
        // the compiled module (jsp/common/webframe/ws).
        ServiceDefTarget endpoint = (ServiceDefTarget) ws;        
        endpoint.setServiceEntryPoint(GWT.getModuleBaseURL() + "ws");
    }

    public static Viewport currentViewPort;    
    public static IndexPanel currentIndexPanel;
    
    public void onModuleLoad() {
        // The Viewport is kept in a static field so that other client code can find the current
        // top-level container.
        currentViewPort = new Viewport(new LoginPanel());        
    }
    
}
