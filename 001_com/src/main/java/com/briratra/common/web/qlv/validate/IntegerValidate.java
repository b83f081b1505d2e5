/*
 * Checks that a value is an integer within inclusive bounds and, if required, that it is present.
 * parseValidateDefine or the setters fill the three fields that validate reads. adaptToGwt passes
 * the same three values to the client-side IntegerValidate.
 */
package com.briratra.common.web.qlv.validate;

public class IntegerValidate extends AbstractValidate {

	private int minValue = Integer.MIN_VALUE;
	private int maxValue = Integer.MAX_VALUE;
	private boolean nullFlag = true;

	public int getMinValue() {
		return minValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public boolean isNullFlag() {
		return nullFlag;
	}

	public void setNullFlag(boolean nullFlag) {
		this.nullFlag = nullFlag;
	}

	public void parseValidateDefine(String defineStr) {
		// 正常表达式形如[minValue]..[maxValue]或[minValue]..[maxValue] not null
		// 如果只有not null则普遍不限制大小
		defineStr = defineStr.trim();
		if (defineStr.equalsIgnoreCase("not null")) {
			nullFlag = false;
			return;
		} else {
			// Text after the first space is dropped before the bounds are parsed. Only "not null"
			// there sets nullFlag, so "1..10 not null" leaves "1..10" with the field required.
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
			// Without ".." pos is -1 and this substring throws. An empty side keeps its default,
			// so "..10" sets only maxValue.
			String minValue = defineStr.substring(0, pos);
			String maxValue = defineStr.substring(pos + 2);

			if (minValue.length() > 0) {
				this.minValue = Integer.parseInt(minValue);
			}

			if (maxValue.length() > 0) {
				this.maxValue = Integer.parseInt(maxValue);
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
		} else {
			try {
				// Decimals such as "3.5", or values past the int range, make parseInt throw, which
				// ends in the must-be-integer message.
				int intValue = Integer.parseInt(value.toString());
				if (intValue < minValue) {
					return name + "的值必须大于或等于" + minValue;
				} else {
					// With 1..10, "10" passes and "11" gets the upper-bound message.
					if (intValue <= maxValue) {
						return null;
					} else {
						return name + "的值必须小于或等于" + maxValue;
					}
				}
			} catch (Exception e) {
				return name + "的值必须为整数";
			}
		}

	}

	public com.briratra.common.web.gwt.client.ui.qlv.validate.IValidate adaptToGwt() {
		return new com.briratra.common.web.gwt.client.ui.qlv.validate.IntegerValidate(
				minValue, maxValue, nullFlag);
	}
}
