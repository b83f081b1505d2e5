/*
 * Checked exception with no message or cause, declared by the element-text lookup.
 */
package com.briratra.common.web.util.xml.exception;

public class TextNoValueException extends Exception {
	
	private static final long serialVersionUID = -7411933793878202067L;

	public TextNoValueException() {
		super();
	}
}
