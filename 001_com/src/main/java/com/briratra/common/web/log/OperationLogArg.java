/*
 * Holds the operator work number, function id, description and error id that OperationLog writes
 * as record columns. A description starting with "!" is treated as a resource key and replaced by
 * ResourceUtil.getString of the text after the mark.
 */
package com.briratra.common.web.log;

import com.briratra.common.web.util.ResourceUtil;

/**
 * 操作日志参数。<br>
 *
 */
public class OperationLogArg {
    private String workNO;
    private String funcId;
    private String operDesc;
    /**
     * Zero when the three-argument constructor is used.
     */
    private long errId;

    public OperationLogArg(String workNO_, String funcId_, String operDesc_) {
        workNO = workNO_;
        funcId = funcId_;
        operDesc = operDesc_;
        errId = 0;

        // operDesc_ must not be null because startsWith is called on it; e.g. "!op.save" is looked
        // up as "op.save".
        if (operDesc.startsWith("!")) {
            operDesc = ResourceUtil.getString(operDesc.substring(1));
        }
    }

    public OperationLogArg(String workNO_, String funcId_, String operDesc_,
                    long errID_) {
        workNO = workNO_;
        funcId = funcId_;
        operDesc = operDesc_;
        errId = errID_;

        if (operDesc.startsWith("!")) {
            operDesc = ResourceUtil.getString(operDesc.substring(1));
        }
    }

    public long getErrId() {
        return errId;
    }

    public void setErrId(long errId) {
        this.errId = errId;
    }

    public String getFuncId() {
        return funcId;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public String getOperDesc() {
        return operDesc;
    }

    public void setOperDesc(String operDesc) {
        this.operDesc = operDesc;
    }

    public String getWorkNO() {
        return workNO;
    }

    public void setWorkNO(String workNO) {
        this.workNO = workNO;
    }
}
