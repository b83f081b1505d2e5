package com.briratra.common.xml.exception;

/**
 * Signals that no child tag with the requested name exists.
 */
public class NoTagFoundException extends Exception{
	/**
	 * thrown when no tag is found while expected
	 */
	private static final long serialVersionUID = 5762237256783682268L;

}
