/*
 * Looks up messages in the codeTable resource bundle, loaded once for the Chinese locale, and
 * fills numbered placeholders {0}, {1}, {2} with the given values. A failed lookup returns the key
 * itself, so callers get text back rather than an exception. getInstance lazily creates an
 * instance, though every lookup method is static.
 */
package com.briratra.common.web.util;

import java.util.Locale;
import java.util.ResourceBundle;

public class ResourceUtil {

	static ResourceUtil instance;

	private static ResourceBundle rb = ResourceBundle.getBundle("codeTable", Locale.CHINESE);

	public static ResourceUtil getInstance() {
		if(instance == null) 
			instance = new ResourceUtil();
		return instance;
	}

	public static String getString(String key) {
		try{
		    return rb.getString(key);
		}catch(Exception e){
			return key;
			}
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
	 * A missing key falls back to the key text, which still goes through placeholder substitution.
	 */
	public static String getString(String key, Object[] values) {
		String s = null;
		try{
		    s = rb.getString(key);
		}catch(Exception e){
			s=key;
		}
		if (s == null) {
			return null;
		} else {
			return replace(s, values);
		}
	}

	/**
	 * Only the first occurrence of each placeholder is replaced: with value x, "{0}-{0}" becomes
	 * "x-{0}".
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
