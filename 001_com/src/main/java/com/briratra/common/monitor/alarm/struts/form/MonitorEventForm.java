package com.briratra.common.monitor.alarm.struts.form;

import java.util.Date;

import org.apache.struts.action.ActionForm;

/**
 * Form bean for one monitor event; every field is a plain property with no checks.
 */
public class MonitorEventForm extends ActionForm {

    private static final long serialVersionUID = -5741157169158725728L;
    public void setTaskId(String taskId) {
            this.taskId = taskId;
    }
    public void setSubType(String subType) {
            this.subType = subType;
    }
    public void setEventId(String eventId) {
            this.eventId = eventId;
    }
    public void setAppId(String appId) {
            this.appId = appId;
    }
    public void setEventDesc(String eventDesc) {
            this.eventDesc = eventDesc;
    }
    public void setEventLevel(int eventLevel) {
            this.eventLevel = eventLevel;
    }
    public void setEventTime(Date eventTime) {
            this.eventTime = eventTime;
    }
/**
 * 返回 taskId 属性值。
 *
 * @return taskId 属性值
 */
public String getTaskId() {
	return taskId;
}
/**
 * 返回 subType 属性值。
 *
 * @return subType 属性值
 */
public String getSubType() {
	return subType;
}
/**
 * 返回 eventId 属性值。
 *
 * @return eventId 属性值
 */
public String getEventId() {
	return eventId;
}
/**
 * 返回 appId 属性值。
 *
 * @return appId 属性值
 */
public String getAppId() {
	return appId;
}
/**
 * 返回 eventDesc 属性值。
 *
 * @return eventDesc 属性值
 */
public String getEventDesc() {
	return eventDesc;
}
/**
 * 返回 eventLevel 属性值。
 *
 * @return eventLevel 属性值
 */
public int getEventLevel() {
	return eventLevel;
}
/**
 * 返回 eventTime 属性值。
 *
 * @return eventTime 属性值
 */
public Date getEventTime() {
	return eventTime;
}
/**
 * The fields sit after the accessors; the declaration order has no effect on behavior.
 */
private String taskId;
    private String subType;
    private String eventId;
    private String appId;
    private String eventDesc;
    private int eventLevel;
    private Date eventTime;

    /**
     * This field starts with a capital letter, but the bean property is still derived from the
     * accessors as "id".
     */
    private int Id;
    public void setId(int id) {
            Id = id;
    }
    public int getId() {
            return Id;
    }
}
