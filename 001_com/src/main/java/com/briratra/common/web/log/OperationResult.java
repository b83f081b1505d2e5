/*
 * Fixed set of operation outcomes: the private constructor limits instances to the three
 * constants, and toString gives the text OperationLog writes.
 */
package com.briratra.common.web.log;

/**
 * 操作结果。<br>
 */
public class OperationResult {
    public static OperationResult SUCCESS = new OperationResult("success");
    public static OperationResult FAILED = new OperationResult("failed");
    public static OperationResult UNKNOWN = new OperationResult("unknown");
    private String id;

    private OperationResult(String id_) {
        id = id_;
    }

    public String toString() {
        return id;
    }
}
