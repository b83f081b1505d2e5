package com.briratra.common.xml.exception;

/**
 * Checked exception signalling that a node holds no text value.
 */
public class TextNoValueException extends Exception{
	/**
	 * thrown when a node has no text value
	 */
	private static final long serialVersionUID = -7411933793878202067L;
}
