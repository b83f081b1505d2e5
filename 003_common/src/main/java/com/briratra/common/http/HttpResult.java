package com.briratra.common.http;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An http response: status code, final url, headers and body.
 */
public class HttpResult {
	private int statusCode;
	/**
	 * The url the response finally came from, after any redirect.
	 */
	private String redirectUrl;
	private byte[] data;
	/**
	 * Insertion order is kept. A repeated header name keeps only its last value, in its first
	 * position.
	 */
	private Map<String, String> responseHeaders = new LinkedHashMap<String, String>();

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void addResponseHeader(String name, String value) {
		responseHeaders.put(name, value);
	}

	/**
	 * The body decoded as UTF-8; null when there was no response.
	 */
	public String getResponseDataAsString() {
		// Decoded as UTF-8 whatever charset the response headers declare.
		return data == null ? null : new String(data, Charset.forName("UTF-8"));
	}
}
