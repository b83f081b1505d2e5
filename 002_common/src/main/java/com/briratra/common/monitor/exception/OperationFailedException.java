/*
 * Checked exception holding only a detail message, passed unchanged to Exception's constructor.
 */
package com.briratra.common.monitor.exception;

public class OperationFailedException extends Exception {

    private static final long serialVersionUID = 4653736340878974303L;

    public OperationFailedException(String message) {
        super(message);
    }
}
