package com.briratra.common.web.exception;

/**
 * errCode is "System.error" unless a constructor or setErrCode replaces it. logid is 0 unless
 * given.
 */
public class AppException extends Exception {

    private static final long serialVersionUID = 1L;

    private String className = null;

    private String methodName = null;

    private String errCode = "System.error";

    private String errDesc = null;

    private long logid;  //为日志表中记录值

    /**
     * 构造函数
     * @param errorDesc 错误说明
     */
    public AppException(String errorDesc) {
        // Sets only the message; className, methodName and errDesc stay null.
        super(errorDesc);
    }

    public AppException(long logid) {
        // Sets no message, so getMessage() returns null.
        this.logid = logid;
    }

    /**
     * 构造函数
     * @param logid 日志编号
     * @param errCode 错误码
     */
    public AppException(long logid, String errCode) {
        this.logid = logid;
        this.errCode = errCode;
    }

    /**
     * 构造函数
     * @param className 类名
     * @param methodName 方法名
     * @param errCode 错误类型代码(ErrorCode)
     * @param errDesc 错误说明
     */
    public AppException(String className, String methodName, String errCode, String errDesc) {
        // errDesc is kept both as the exception message and in its own field.
        super(errDesc);
        this.className = className;
        this.methodName = methodName;
        this.errCode = errCode;
        this.errDesc = errDesc;
    }

    /**
     * 获取类名
     * @return 成功返回类名,失败返回null
     */
    public String getClassName() {
        return className;
    }

    /**
     * 获取方法名
     * @return 成功返回方法名,失败返回null
     */
    public String getMethodName() {
        return methodName;
    }

    /**
     * 获取错误代码
     * @return
     */
    public String getErrCode() {
        return errCode;
    }

    /**
     * 设置错误码
     * @param errCode
     */
    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    /**
     * 获取错误描述
     * @return 成功返回错误描述,失败返回null
     */
    public String getErrDesc() {
        return errDesc;
    }

    /**
     * 获取日志编号
     * @return
     */
    public long getLogid() {
        return logid;
    }



}
