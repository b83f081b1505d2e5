/*
 * Applies the same empty-value and length rules as StringValidate for the UI side, reading the
 * limits and flag through the validator's getters and giving the same messages. The validator
 * passed in must be a StringValidate, or the cast throws ClassCastException.
 */
package com.briratra.common.web.gwt.client.ui.qlv.validate;

import com.briratra.common.web.gwt.client.ui.qlv.QLVContext;

public class StringValidateUI extends AbstractValidateUI {

	public String validate(QLVContext qlvContext, IValidate validate,  String name, String value) {
		StringValidate stringValidate = (StringValidate)validate;
		if (value == null || value.equals("")){
			if (stringValidate.isNullFlag())
				return null;
			return name+"不能为空";
		} else if (!stringValidate.isNullFlag() && (value == null || value.toString().trim().equals(""))){
			return name+"不能为空";
		}
		
		try {
			if (value.toString().length() < stringValidate.getMinLength()){
					return name + "的字符数必须大于或等于" + stringValidate.getMinLength();
			}
			if (value.toString().length() > stringValidate.getMaxLength()){
				return name + "的字符数必须小于或等于" + stringValidate.getMaxLength();
			}
		} catch (Exception e) {
			return name+"的值不合法";
		}
		return null;
	}
}
