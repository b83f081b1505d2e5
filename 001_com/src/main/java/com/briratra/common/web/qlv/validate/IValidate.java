/*
 * Field check set up from a definition string; validate gives null when valid, otherwise a
 * message.
 */
package com.briratra.common.web.qlv.validate;

public interface IValidate {
	String validate(String name, Object value);
	void parseValidateDefine(String defineStr);
	void setValidateContext(ValidateContext validateContext);
	com.briratra.common.web.gwt.client.ui.qlv.validate.IValidate adaptToGwt();
}
