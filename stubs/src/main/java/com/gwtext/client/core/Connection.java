package com.gwtext.client.core;

import com.google.gwt.http.client.RequestBuilder;

/**
 * Stand-in for GWT-Ext's Connection: the HTTP method a tree loader asks with.
 */
public class Connection {
	public static final RequestBuilder.Method GET = RequestBuilder.GET;
}
