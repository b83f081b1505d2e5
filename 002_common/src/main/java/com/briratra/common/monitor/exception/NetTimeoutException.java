/*
 * Checked exception with only the implicit no-argument constructor, so it carries no message.
 */
package com.briratra.common.monitor.exception;

public class NetTimeoutException extends Exception {
    private static final long serialVersionUID = -1424774290161447098L;

}
