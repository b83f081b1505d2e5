package com.briratra.common.web.qlv.validate;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * Accepts a value only when its whole text matches regExp, with an optional required check; both
 * settings are read from the map that parseDefineStr returns.
 */
public class RegExpressionValidate extends AbstractValidate {

	private String regExp = "";
	private boolean nullFlag = true;

	public void parseValidateDefine(String defineStr) {
		Map<String, String> argsMap = parseDefineStr(defineStr);
		if (argsMap.containsKey("regExp")) {
			this.regExp = argsMap.get("regExp");
		}

		if (argsMap.containsKey("nullFlag")) {
			// Any value other than "true", ignoring case, sets nullFlag to false.
			this.nullFlag = Boolean.parseBoolean(argsMap.get("nullFlag"));
		}

	}

	public String validate(String name, Object value) {

		if (value == null || value.equals("")) {
			if (!nullFlag) {
				return name + "不能为空";
			} else {
				return null;
			}
		} else {
			try {
				// A malformed regExp throws here and lands in the catch. The default empty pattern
				// matches no non-empty value.
				boolean isOk = Pattern.matches(regExp, value.toString());
				if (isOk) {
					return null;
				} else {
					return "请正确输入" + name + "的值";
				}
			} catch (Exception e) {
				return name + "的值不合法";
			}
		}
	}

	public com.briratra.common.web.gwt.client.ui.qlv.validate.IValidate adaptToGwt() {
		return null;
	}
}
