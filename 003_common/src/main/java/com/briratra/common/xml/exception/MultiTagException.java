package com.briratra.common.xml.exception;

/**
 * Signals that a tag expected once occurs two or more times.
 */
public class MultiTagException extends Exception {
	/**
	 * thrown when more than one tag is found while a single tag expected
	 */
	private static final long serialVersionUID = 8048484641291172252L;
}
