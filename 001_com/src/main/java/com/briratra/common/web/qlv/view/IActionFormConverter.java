/*
 * Converts a Struts ActionForm into some other object, returned as a plain Object.
 */
package com.briratra.common.web.qlv.view;

import org.apache.struts.action.ActionForm;

public interface IActionFormConverter {
	public Object convert(ActionForm form);
}
