package com.briratra.common.monitor.alarm.struts.form;

import org.apache.struts.action.ActionForm;

/**
 * Form bean for one row of the system application list.
 */
public class SysAppForm extends ActionForm {
    private static final long serialVersionUID = -7362235324737696786L;

    private String appType;  //应用类型

    private String appName;  //应用名称

    /**
     * The action maps only 1, 2 and 3 to status names, and an unset value stays 0, which shows as
     * unknown.
     */
    private int curRunStatus; //当前运行状态 －－ 1 正常 2 有风险 3 掉线

    public SysAppForm() {
    }
    /**
     * 设置 appType 属性值。
     *
     * @param appType 属性值
     */
    public void setAppType(String appType) {
    	this.appType = appType;
    }
    /**
     * 设置 appName 属性值。
     *
     * @param appName 属性值
     */
    public void setAppName(String appName) {
    	this.appName = appName;
    }
    /**
     * 设置 curRunStatus 属性值。
     *
     * @param curRunStatus 属性值
     */
    public void setCurRunStatus(int curRunStatus) {
    	this.curRunStatus = curRunStatus;
    }
    /**
     * 返回 appType 属性值。
     *
     * @return appType 属性值
     */
    public String getAppType() {
    	return appType;
    }
    /**
     * 返回 appName 属性值。
     *
     * @return appName 属性值
     */
    public String getAppName() {
    	return appName;
    }
    /**
     * 返回 curRunStatus 属性值。
     *
     * @return curRunStatus 属性值
     */
    public int getCurRunStatus() {
    	return curRunStatus;
    }
}
