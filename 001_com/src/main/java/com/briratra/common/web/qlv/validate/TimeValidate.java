package com.briratra.common.web.qlv.validate;

import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * Checks a time as three colon-separated parts of one or two characters each, then parses it with
 * SimpleDateFormat in the configured format (default hh:mm:ss). Settings come from the keys
 * "format" and "null" in the parsed definition.
 */
public class TimeValidate extends AbstractValidate {
	private String format = "hh:mm:ss";
	private boolean nullFlag = true;

	public void parseValidateDefine(String defineStr) {
		Map<String, String> argsMap = parseDefineStr(defineStr);
		// A definition without "format" keeps the default format.
		if (argsMap.containsKey("format")) {
			this.format = argsMap.get("format");
		}

		if (argsMap.containsKey("null")) {
			nullFlag = Boolean.parseBoolean(argsMap.get("null"));
		}
	}

	public String validate(String name, Object value) {

		if (value == null || value.equals("")) {
			if (!nullFlag) {
				return name + "不能为空";
			} else {
				return null;
			}
		}

		String valuestring = value.toString();
		// split drops trailing empty parts, so "12:30:" yields two parts and fails the count.
		String datearray[] = valuestring.split(":");
		if (datearray.length != 3) {
			return name + "的格式不合法,格式为12:12:30 ";
		}
		// These length checks do not require digits: "ab:cd:ef" passes them and fails in parse
		// instead.
		if (datearray[0].length() != 1 && datearray[0].length() != 2) {
			return name + "的值不合法,小时应为1位或2位";
		}
		if (datearray[1].length() != 1 && datearray[1].length() != 2) {
			return name + "的值不合法,分钟应为1位或2位";
		}
		if (datearray[2].length() != 1 && datearray[2].length() != 2) {
			return name + "的值不合法,秒应为1位或2位";
		}
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(format);
			dateFormat.parse(value.toString());
			return null;
		} catch (Exception e) {
			return name + "的值不合法";
		}
	}

	public com.briratra.common.web.gwt.client.ui.qlv.validate.IValidate adaptToGwt() {
		return null;
	}

}
