/*
 * Checks a text value against an IntegerValidate rule and returns an error message, or null on
 * success.
 */
package com.briratra.common.web.gwt.client.ui.qlv.validate;

import com.briratra.common.web.gwt.client.ui.qlv.QLVContext;

public class IntegerValidateUI extends AbstractValidateUI {

	public IntegerValidateUI() {

	}

	public String validate(QLVContext context,IValidate validate, String fieldName, String value) {
		IntegerValidate v = (IntegerValidate) validate;

		if ((value == null || value.equals("")) && v.isNullFlag()) {
			return null;
		}
		if ((value == null || value.equals("")) && !v.isNullFlag()) {
			return fieldName + "不能为空";
		} else {
			try {
				// parseInt rejects "3.5" and values beyond the int range, such as "3000000000";
				// both reach the catch.
				int d = Integer.parseInt(value.toString());
				if (d < v.getMinValue())
					return fieldName + "的值必须大于或等于" + v.getMinValue();
				if (d > v.getMaxValue())
					return fieldName + "的值必须小于或等于" + v.getMaxValue();
			} catch (Exception e) {
				return fieldName + "的值必须为整数";
			}
		}

		return null;
	}

}
