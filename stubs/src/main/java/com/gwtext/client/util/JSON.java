package com.gwtext.client.util;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsonUtils;

/**
 * Stand-in for GWT-Ext's JSON: turns a server's JSON reply into a JavaScript object. Like the
 * library, it evaluates the text, so object literals with unquoted names are read too.
 */
public class JSON {
	public static JavaScriptObject decode(String json) {
		return JsonUtils.unsafeEval(json);
	}
}
