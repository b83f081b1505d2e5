/*
 * Reads entries from the oampConf resource bundle, loaded once for the Chinese locale, and
 * substitutes values for numbered placeholders such as {0} and {1}. A missing key is not caught
 * here, so the MissingResourceException from ResourceBundle reaches the caller.
 */
package com.briratra.common.web.util;

import java.util.Locale;
import java.util.ResourceBundle;

public class WWWFRAMEResourceUtil {

	static WWWFRAMEResourceUtil instance;

	private static ResourceBundle rb = ResourceBundle.getBundle("oampConf", Locale.CHINESE);

	public static WWWFRAMEResourceUtil getInstance() {
		if(instance == null) 
			instance = new WWWFRAMEResourceUtil();
		return instance;
	}

	public static String getString(String key) {
		return rb.getString(key);
	}

	public static String getString(String key, Object o) {
		Object[] values = new Object[1];
		values[0] = o;
		return getString(key, values);
	}

	public static String getString(String key, Object o1, Object o2) {
		Object[] values = new Object[2];
		values[0] = o1;
		values[1] = o2;
		return getString(key, values);
	}

	public static String getString(String key, Object o1, Object o2, Object o3) {
		Object[] values = new Object[3];
		values[0] = o1;
		values[1] = o2;
		values[2] = o3;
		return getString(key, values);
	}

	/**
	 * Values are matched by index, so values[0] fills {0}: with "{0}/{1}" and the values 3 and 7
	 * the result is "3/7".
	 */
	public static String getString(String key, Object[] values) {
		String s = rb.getString(key);
		if (s == null) {
			return null;
		} else {
			return replace(s, values);
		}
	}

	/**
	 * Each pass rewrites only the first match, so a repeated placeholder keeps its later copies.
	 */
	private static String replace(String s, Object[] values) {
		for (int i = 0; i < values.length; ++i) {
			String oldStr = "{" + i + "}";
			s = replace(s, oldStr, values[i].toString());
		}
		return s;
	}

	private static String replace(String s, String oldStr, String newStr) {
		if (s == null || oldStr == null || newStr == null) {
			return s;
		}
		int n = s.indexOf(oldStr);
		if (n < 0) {
			return s;
		}
		StringBuffer buf = new StringBuffer();
		buf.append(s.substring(0, n));
		buf.append(newStr);
		buf.append(s.substring(n + oldStr.length()));
		return buf.toString();
	}
}
