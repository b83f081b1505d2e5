package com.briratra.common.web.qlv;

/**
 * Failure of a QLV query, command or view; the message is shown to the user.
 */
public class QLVException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The message reaches the user as written, so keep it readable.
	 */
	public QLVException(String message) {
		super(message);
	}
}
