/*
 * The contract for field checks: return an error message, or null when the value is acceptable.
 */
package com.briratra.common.web.gwt.client.ui.qlv.validate;

import com.briratra.common.web.gwt.client.ui.qlv.QLVContext;

public interface IValidateUI {
	String validate(QLVContext context,IValidate validate, String fieldName, String value);
}
