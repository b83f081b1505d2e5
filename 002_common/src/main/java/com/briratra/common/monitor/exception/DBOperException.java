/*
 * Checked exception that carries only a detail message; there is no constructor that takes a
 * cause.
 */
package com.briratra.common.monitor.exception;

public class DBOperException extends Exception {
    private static final long serialVersionUID = 3708088586886397226L;

    /**
     * 构造函数
     * 
     * @param message 异常信息
     */
    public DBOperException(String message) {
        super(message);
    }
}
