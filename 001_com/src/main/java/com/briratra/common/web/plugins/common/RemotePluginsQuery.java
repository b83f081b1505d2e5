/*
 * Asks a remote deployment for its plugin definition over HTTP, optionally through a configured
 * proxy, and parses the response body into a PluginInfo. Any failure to send or parse is logged
 * and gives null instead of an exception.
 */
package com.briratra.common.web.plugins.common;

import com.briratra.common.http.HttpRequest;
import com.briratra.common.http.HttpResult;
import com.briratra.common.http.OvtHttpClient;
import com.briratra.common.web.plugins.common.model.PluginInfo;
import com.briratra.common.web.util.OAMPResourceUtil;

import org.apache.log4j.Logger;

public class RemotePluginsQuery {
    
    private static Logger logger = Logger.getLogger(RemotePluginsQuery.class);
    
    public static PluginInfo remoteQuery(String ip, int port, String contextPath) {
        String url = "http://" + ip + ":" + port + "/";
        if (contextPath != null && !contextPath.trim().equals("")) {
            url = url + contextPath + "/";
        }
        url = url + "remotePluginQuery";
        HttpRequest httpRequest = new HttpRequest(url);
        HttpResult httpResult = null;
        
        String proxyIp = OAMPResourceUtil.getString("RemotePluginQueryProxyIp");
        String proxyPort = OAMPResourceUtil.getString("RemotePluginQueryProxyPort");
        
        // Both proxy settings must be present. A non-numeric port throws before the IP is set, so
        // neither is applied and the request goes direct.
        if (proxyIp != null && proxyPort != null) {
            try {
                httpRequest.setProxyPort(Integer.parseInt(proxyPort));
                httpRequest.setProxyIp(proxyIp);
            } catch (Exception e) {
                logger.error("invalid proxy ip", e);
            }
        }
       
        try {
            httpResult = OvtHttpClient.sendRequest(httpRequest);
            String content = httpResult.getResponseDataAsString();
            return PluginDefineParser.parsePlugin(null, content);
        } catch (Exception e) {
            logger.error("plugin remote query failed", e);
            return null;
        }
    }

}
