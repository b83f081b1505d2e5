/*
 * Checked exception built from a message alone, or from a message with an underlying cause; both
 * forms pass straight to Exception.
 */
package com.briratra.common.monitor.exception;

public class NetOperationException extends Exception {

    private static final long serialVersionUID = -882574824194317702L;

    public NetOperationException(String message) {
        super(message);
    }

    public NetOperationException(String message, Throwable cause) {
        super(message, cause);
    }

}
