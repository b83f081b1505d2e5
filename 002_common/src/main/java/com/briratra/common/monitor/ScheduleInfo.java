/*
 * Holds the state of one monitoring run of a task subType across its target apps: per-app status,
 * fail cause, raw MonitorData, process result and process time, all keyed by app id, plus run-wide
 * start and finish times. Every instance takes a handle from a static counter, so handles created
 * within one JVM are distinct and increasing. ScheduleHis compares the status and cause constants
 * by reference, so callers must store these exact objects.
 */
package com.briratra.common.monitor;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ScheduleInfo {

    /**
     * Seeded with the current time in milliseconds; each new instance takes the current value as
     * its handle and then increments it.
     */
    private static long globalHandle = (new Date()).getTime();
    /**
     * 监控任务状态参数
     */
    public static final Integer INIT = new Integer(0);
    /**
     * Each constant is a separate Integer object, so INIT and FAIL_INIT (both 0) or FAIL and
     * FAIL_PROCESS (both 3) are different references, even though equals reports them equal.
     */
    public static final Integer WAITING_RESP = new Integer(1);
    public static final Integer SUCCESS = new Integer(2);
    public static final Integer FAIL = new Integer(3);
    public static final Integer TIMEOUT = new Integer(4);
    /**
     * 监控任务一般失败原因参数
     */
    public static final Integer FAIL_INIT = new Integer(0);
    public static final Integer FAIL_REQUEST = new Integer(1);
    public static final Integer FAIL_GETRESPONSE = new Integer(2);
    public static final Integer FAIL_PROCESS = new Integer(3);

    /**
     * 监控具体任务
     */
    private IMonitorTaskDefine task;
    private String subType;
    /**
     * 目标应用
     */
    private List<App> targetApps = new LinkedList<App> ();
    /**
     * 每个应用返回的原始数据
     */
    private Map<String, MonitorData> monitorDataMap = new HashMap<String,
            MonitorData> ();
    /**
     * 每个应用的处理结果
     */
    private Map<String, Object> processResultMap = new HashMap<String,
            Object> ();
    /**
     * 每个应用此次任务的执行状态。
     * <br>排队、等待回应、成功、失败、超时等。
     */
    private Map<Object, Integer> statusMap = new HashMap<Object,
            Integer> ();
    /**
     * Holds fail causes keyed by app id, like the other per-app maps.
     */
    private Map<Object, Integer> failCauseMap = new HashMap<Object,
            Integer> ();
    private Date startedTime;
    private Date finishTime;
    /**
     * 每个应用此次任务的处理时间
     */
    private Map<String, Date> processTimeMap = new HashMap<String, Date> ();
    /**
     * 该任务是否是由客户端选定启动的
     */
    private boolean startedByClient = false;

    /**
     * 一次任务的标识
     */

    private long handle = globalHandle++;

    /**
     * 一次启动的任务，启动一次
     */
    private boolean onlyScheduleOnce = false;

    public Date getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Date finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * Every per-app map uses the app id string as key, so two App objects with the same id share
     * entries.
     */
    public void setProcessTime(App app, Date processTime) {
        processTimeMap.put(app.getAppId(), processTime);
    }

    public void setStatus(App app, Integer status) {
        statusMap.put(app.getAppId(), status);
    }

    public Integer getStatus(App app) {
        return statusMap.get(app.getAppId());

    }

    /**
     * Has the same effect as setProcessResult.
     */
    public void setProcessResultMap(App app, Object result) {
        processResultMap.put(app.getAppId(), result);
    }

    public void setFailCause(App app, Integer cause) {
        failCauseMap.put(app.getAppId(), cause);
    }

    public boolean isOnlyScheduleOnce() {
        return onlyScheduleOnce;
    }

    public void setOnlyScheduleOnce(boolean onlyScheduleOnce) {
        this.onlyScheduleOnce = onlyScheduleOnce;
    }

    /**
     * ScheduleHis measures timeouts from this value, so it must be set before the run reaches the
     * waiting queue.
     */
    public void initStartedTimeMap() {
        Date now = new Date();
        startedTime = now;
    }

    /**
     * 通过该方法初始化则以后的状态将基于该状态设置
     *
     * @param status Integer
     */
    public void initStatusMap(Integer status) {
        // Covers only the apps currently in targetApps, so the target list has to be set first;
        // apps added later have no status until set individually.
        for (int i = 0; i < targetApps.size(); i++) {
            statusMap.put( (targetApps.get(i)).getAppId(), status);
        }
    }

    public void initStatusMap(Integer status, Integer cause) {
        for (int i = 0; i < targetApps.size(); i++) {
            statusMap.put( (targetApps.get(i)).getAppId(), status);
            failCauseMap.put( (targetApps.get(i)).getAppId(), cause);
        }

    }

    /**
     * Returns the live map, not a copy.
     */
    public Map getFailCause() {
        return failCauseMap;
    }

    public void setFailCause(Map<Object, Integer> failCauseMap) {
        this.failCauseMap = failCauseMap;
    }

    public long getHandle() {
        return handle;
    }

    public void setHandle(long handle) {
        this.handle = handle;
    }

    /**
     * The underscore accessors expose or replace whole per-app maps directly.
     */
    public Map _getMonitorDataMap() {
        return monitorDataMap;
    }

    public void setMonitorData(App app, MonitorData data) {
        monitorDataMap.put(app.getAppId(), data);
    }

    public MonitorData getMonitorData(App app) {
        return monitorDataMap.get(app.getAppId());
    }

    public void _setMonitorDataMap(Map<String, MonitorData> monitorDataMap) {
        this.monitorDataMap = monitorDataMap;
    }

    public Map _getProcessResultMap() {
        return processResultMap;
    }

    public void setProcessResult(App app, Object result) {
        processResultMap.put(app.getAppId(), result);
    }

    public void _setProcessResultMap(Map<String, Object> processResultMap) {
        this.processResultMap = processResultMap;
    }

    public Map _getProcessTimeMap() {
        return processTimeMap;
    }

    public void _setProcessTimeMap(Map<String, Date> processTimeMap) {
        this.processTimeMap = processTimeMap;
    }

    public boolean isStartedByClient() {
        return startedByClient;
    }

    public void setStartedByClient(boolean startedByClient) {
        this.startedByClient = startedByClient;
    }

    public Date getStartedTime() {
        return startedTime;
    }

    public void setStartedTime(Date startedTime) {
        this.startedTime = startedTime;
    }

    public Map _getStatusMap() {
        return statusMap;
    }

    public void _setStatusMap(Map<Object, Integer> statusMap) {
        this.statusMap = statusMap;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public List getTargetApps() {
        return targetApps;
    }

    public void setTargetApps(List<App> targetApps) {
        this.targetApps = targetApps;
    }

    public IMonitorTaskDefine getTask() {
        return task;
    }

    public void setTask(IMonitorTaskDefine task) {
        this.task = task;
    }

}
