/*
 * Checks a text value against a FloatValidate rule and returns an error message, or null on
 * success.
 */
package com.briratra.common.web.gwt.client.ui.qlv.validate;

import com.briratra.common.web.gwt.client.ui.qlv.QLVContext;

public class FloatValidateUI extends AbstractValidateUI {

	public FloatValidateUI() {

	}

	public String validate(QLVContext context,IValidate validate, String fieldName, String value) {
		FloatValidate v = (FloatValidate) validate;

		if ((value == null || value.equals("")) && v.isNullFlag()) {
			return null;
		}
		if ((value == null || value.equals("")) && !v.isNullFlag()) {
			return fieldName + "不能为空";
		} else {
			try {
				// The value is parsed as a float and then widened to double. The float bounds
				// widen the same way in the comparisons, which are inclusive.
				double d = Float.parseFloat(value.toString());
				if (d < v.getMinValue())
					return fieldName + "的值必须大于或等于" + v.getMinValue();
				if (d > v.getMaxValue())
					return fieldName + "的值必须小于或等于" + v.getMaxValue();
			} catch (Exception e) {
				return fieldName + "的值必须为数字浮点类型";
			}
		}

		return null;
	}

}
