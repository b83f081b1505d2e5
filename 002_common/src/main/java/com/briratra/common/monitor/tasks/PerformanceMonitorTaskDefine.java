/*
 * Defines the "performance" monitor task. A control object and a data processor are each created
 * on their first request and then reused. The task has one subtype, "ctlCapability". Every subtype
 * gets run mode 1, needs a response, has a schedule timeout of 10000 and is neither a client task
 * nor an SNMP task. The command for a subtype is the id "performance" and the subtype joined by a
 * dot.
 */
package com.briratra.common.monitor.tasks;

import com.briratra.common.monitor.App;
import com.briratra.common.monitor.IMonitorControl;
import com.briratra.common.monitor.IMonitorDataProcesser;
import com.briratra.common.monitor.IMonitorTaskDefine;
import com.briratra.common.monitor.ScheduleInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * 性能监控任务。 状态：定时检查，时间超过10秒则认为超时。
 */
public class PerformanceMonitorTaskDefine implements IMonitorTaskDefine {

    /**
     * Filled on the first call to getSubTypes and reused after that. contrainsSubType checks this
     * same list, so anything added to the returned list also changes its answer.
     */
    private List<String> subTypes;

    private PerformanceMonitorControl monitorControl;
    private PerformanceMonitorDataProcesser processer;

    public PerformanceMonitorTaskDefine() {
        super();
    }

    public IMonitorControl getMonitorControl() {
        if (monitorControl == null) {
            monitorControl = new PerformanceMonitorControl();
        }
        return monitorControl;
    }

    public IMonitorDataProcesser getProcesser() {
        if (processer == null) {
            processer = new PerformanceMonitorDataProcesser();
        }
        return processer;
    }

    public String getId() {
        return "performance";
    }

    public int getRunMode(String subType) {
        return 1;
    }

    public List getSubTypes() {
        if (subTypes == null) {
            subTypes = new LinkedList<String>();
            subTypes.add("ctlCapability");
        }
        return subTypes;
    }

    public boolean contrainsSubType(String subType) {
        return getSubTypes().contains(subType);
    }

    public boolean needResp(String subType) {
        return true;
    }

    public int getScheduleTimeout(String subType) {
        // The same value holds for every subtype, and it matches the class comment's ten seconds
        // if read as milliseconds.
        return 10000;
    }

    public String getMonitorCommand(String subType) {
        // For the subtype "ctlCapability" this builds "performance.ctlCapability".
        return new StringBuilder("performance").append(".").append(subType)
                .toString();
    }

    public boolean isTaskForClient(String subType) {
        return false;
    }

    public boolean isSNMPTask() {
        return false;
    }

    public App[] getTargetSNMPAgents(String subType) {
        return null;
    }

    public boolean isSNMPTask(String subType) {
        return false;
    }

    public void doSNMPTask(String subType, ScheduleInfo scheduleInfo) {

    }

    public void myStop() {

    }

}
