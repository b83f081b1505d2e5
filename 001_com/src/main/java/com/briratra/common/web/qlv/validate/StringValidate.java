/*
 * Checks a text value's length against inclusive bounds and, if required, that it is not blank.
 * The definition format and parsing match IntegerValidate and fill minLength, maxLength and
 * nullFlag. adaptToGwt passes those three values to the client-side StringValidate.
 */
package com.briratra.common.web.qlv.validate;

public class StringValidate extends AbstractValidate {

	private int minLength = 0;
	private int maxLength = Integer.MAX_VALUE;
	private boolean nullFlag = true;

	public int getMinLength() {
		return minLength;
	}

	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public boolean isNullFlag() {
		return nullFlag;
	}

	public void setNullFlag(boolean nullFlag) {
		this.nullFlag = nullFlag;
	}

	public void parseValidateDefine(String defineStr) {
		// 正常表达式形如[minLength]..[maxLength]或[minLength]..[maxLength] not null
		// 如果只有not null则普遍不限制大小
		defineStr = defineStr.trim();
		if (defineStr.equalsIgnoreCase("not null")) {
			nullFlag = false;
			return;
		} else {
			// Text after the first space is removed before parsing, and only "not null" there
			// makes the field required. So "2..5 not null" gives bounds 2 and 5 and a required
			// field.
			int spacePos = defineStr.indexOf(" ");
			// 如果有空格且空格后面为not null则置nullFlag为false
			if (spacePos >= 0) {
				if (defineStr.substring(spacePos + 1).equalsIgnoreCase(
						"not null")) {
					nullFlag = false;
				}
				defineStr = defineStr.substring(0, spacePos);
			}
			// 解析上下限
			int pos = defineStr.indexOf("..");
			// Without ".." pos is -1 and this throws. An empty side keeps its default, so "3.."
			// sets only minLength.
			String minValue = defineStr.substring(0, pos);
			String maxValue = defineStr.substring(pos + 2);

			if (minValue.length() > 0) {
				this.minLength = Integer.parseInt(minValue);
			}

			if (maxValue.length() > 0) {
				this.maxLength = Integer.parseInt(maxValue);
			}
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

		// The value is non-empty here, so this catches whitespace-only text: "  " is rejected when
		// required, but otherwise its length is checked as 2.
		if ((value == null || value.toString().trim().equals("")) && !nullFlag) {
			return name + "不能为空";
		} else {
			try {
				// Length counts the UTF-16 chars of toString(); with 2..5, "abcdef" (6) gets the
				// upper-bound message.
				if (value.toString().length() < minLength) {
					return name + "的字符数必须大于或等于" + minLength;
				} else {
					if (value.toString().length() <= maxLength) {
						return null;
					} else {
						return name + "的字符数必须小于或等于" + maxLength;
					}
				}
			} catch (Exception e) {
				return name + "的值不合法";
			}
		}
	}

	public com.briratra.common.web.gwt.client.ui.qlv.validate.IValidate adaptToGwt() {
		return new com.briratra.common.web.gwt.client.ui.qlv.validate.StringValidate(
				minLength, maxLength, nullFlag);
	}
}
