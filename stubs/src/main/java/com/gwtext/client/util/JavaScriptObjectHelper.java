package com.gwtext.client.util;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.json.client.JSONValue;

/**
 * Stand-in for GWT-Ext's JavaScriptObjectHelper: reads and writes the named properties of a
 * JavaScript object.
 */
public class JavaScriptObjectHelper {
	/**
	 * Null when the object or the property is missing; a value that is not a string is given as
	 * its JSON text.
	 */
	public static String getAttribute(JavaScriptObject elem, String attr) {
		JSONValue value = elem == null ? null : new JSONObject(elem).get(attr);
		if (value == null || value.isNull() != null) {
			return null;
		}
		return value.isString() != null ? value.isString().stringValue() : value.toString();
	}

	public static void setAttribute(JavaScriptObject elem, String attr, String value) {
		// A null value throws here; GWT-Ext stores it.
		new JSONObject(elem).put(attr, new JSONString(value));
	}
}
