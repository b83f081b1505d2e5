/*
 * Checked exception, with no message, thrown when no child element has the tag.
 */
package com.briratra.common.web.util.xml.exception;

public class NoTagFoundException extends Exception {
	
	private static final long serialVersionUID = 5762237256783682268L;

	public NoTagFoundException() {
		super();
	}
}
