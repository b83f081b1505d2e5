/*
 * Holds the settings of one HTTP request: url, optional proxy, timeout, retry count, method,
 * redirect handling, headers, form data and a body given as a string or as a stream. Only the url
 * and the proxy can be set here; every other setting keeps its field default.
 */
package com.briratra.common.http;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * One http request: a GET of url with a 30 s timeout, at most 3 tries and one followed redirect,
 * through a proxy when one is set.
 */
public class HttpRequest {
	private String url;
	private String proxyIp;
	/**
	 * Stays 0 until setProxyPort is called.
	 */
	private int proxyPort;
	/**
	 * In milliseconds: 30000 is 30 seconds.
	 */
	private int timeout = 30000;
	private int retryTimes = 3;
	private boolean post = false;
	private boolean processRedirect = true;
	/**
	 * getHeadersMap returns this map itself, so changes a caller makes to the returned map change
	 * the request's headers.
	 */
	private Map<String, String> headersMap = new HashMap<String, String>();
	private Map<String, String> postData = new HashMap<String, String>();
	private String requestBody;
	private InputStream requestStream;

	public HttpRequest(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public String getProxyIp() {
		return proxyIp;
	}

	public void setProxyIp(String proxyIp) {
		this.proxyIp = proxyIp;
	}

	public int getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(int proxyPort) {
		this.proxyPort = proxyPort;
	}

	public int getTimeout() {
		return timeout;
	}

	public int getRetryTimes() {
		return retryTimes;
	}

	public boolean isPost() {
		return post;
	}

	public boolean isProcessRedirect() {
		return processRedirect;
	}

	/**
	 * Returns null for a header that is not set. The name must match exactly, as it is a plain
	 * HashMap key.
	 */
	public String getHeader(String name) {
		return headersMap.get(name);
	}

	public Map<String, String> getHeadersMap() {
		return headersMap;
	}

	public Map<String, String> getPostData() {
		return postData;
	}

	public String getRequestBody() {
		return requestBody;
	}

	public InputStream getRequestStream() {
		return requestStream;
	}
}
