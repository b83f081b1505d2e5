package com.briratra.common.web.taglib.tree_extends;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * The values a tree node posts when it is selected, such as its id and name.
 */
public class TreeNodeSelectValue {
	private Map<String, String> values;

	/**
	 * Kept as given. The pairs come out in the map's iteration order.
	 */
	public TreeNodeSelectValue(Map<String, String> values) {
		this.values = values;
	}

	/**
	 * The values as URL-encoded "key=value" pairs joined by "&amp;", so the text holds no quote or
	 * line break and fits in a quoted attribute of the generated script.
	 */
	public String encode() {
		StringBuilder result = new StringBuilder();
		try {
			for (Iterator<Map.Entry<String, String>> iter = values.entrySet().iterator(); iter.hasNext();) {
				Map.Entry<String, String> entry = iter.next();
				result.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
				// A null value gives "key=" with nothing after it. For a map iterating id "7" then
				// name "a b", the result is "id=7&name=a+b".
				if (entry.getValue() != null) {
					result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
				if (iter.hasNext()) {
					// '&' goes only between pairs, so an empty map gives "".
					result.append('&');
				}
			}
		} catch (UnsupportedEncodingException e) {
			// Every JVM supports UTF-8, so this is never reached.
			throw new IllegalStateException(e);
		}
		return result.toString();
	}
}
