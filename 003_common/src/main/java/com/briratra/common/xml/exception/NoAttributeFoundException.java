package com.briratra.common.xml.exception;

/**
 * Checked exception signalling that an expected attribute is absent.
 */
public class NoAttributeFoundException extends Exception{
	/**
	 * thrown when no attribute is found while expected
     */
	private static final long serialVersionUID = 6713011709185198967L;
}
