/*
 * Checked exception with no message or cause, declared by the attribute lookup.
 */
package com.briratra.common.web.util.xml.exception;

public class NoAttributeFoundException extends Exception {
	
	private static final long serialVersionUID = 6713011709185198967L;

	public NoAttributeFoundException() {
		super();
	}
}
