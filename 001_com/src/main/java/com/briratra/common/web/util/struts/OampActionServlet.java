/*
 * Wraps each incoming GET and POST request in an OampHttpServletRequest, so Struts and the actions
 * behind it read the request through that wrapper.
 */
package com.briratra.common.web.util.struts;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionServlet;

/**
 * 在交给 Struts 处理前，把每个请求包装为 OampHttpServletRequest
 */
public class OampActionServlet extends ActionServlet {

    private static final long serialVersionUID = -5159412478812604451L;

    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        // The caller's original request object is not passed on; only the wrapper reaches Struts.
        OampHttpServletRequest request1 = new OampHttpServletRequest(request);
        super.doGet(request1, response);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        OampHttpServletRequest request1 = new OampHttpServletRequest(request);
        // POST bypasses the inherited doPost and hands the wrapped request directly to the Struts
        // process method.
        this.process(request1, response);
    }
}
