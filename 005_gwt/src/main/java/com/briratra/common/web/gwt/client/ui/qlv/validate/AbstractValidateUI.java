/*
 * Empty base for checkers that test a field value against an IValidate rule.
 */
package com.briratra.common.web.gwt.client.ui.qlv.validate;

public abstract class AbstractValidateUI implements IValidateUI {

}
