/*
 * Checked exception, with no message, thrown when several child elements share a tag.
 */
package com.briratra.common.web.util.xml.exception;

public class MultiTagException extends Exception {
	
	private static final long serialVersionUID = 8048484641291172252L;

	public MultiTagException() {
		super();
	}
}
