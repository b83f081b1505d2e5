/*
 * Test application for the remote-managed client. initialize builds the app description, registers
 * interest in task "generalTask" with "testPush", and sets up a monitor client configuration for
 * the local host on port 9966. Notifications from the monitor are only logged at debug level. A
 * monitor request gets a package with data "GOOD" only for task "generalTask" with subtype
 * "status"; any other request gets null.
 */
package com.briratra.common.monitor.test;

import com.briratra.common.monitor.App;
import com.briratra.common.monitor.client.OVTRemoteManagedApp;
import com.briratra.common.monitor.udp.MonitorClient;

import org.apache.log4j.Logger;

public class TestMMSCRemoteManagedControl3 extends OVTRemoteManagedApp {

    private static Logger logger = Logger.getLogger(TestMMSCRemoteManagedControl3.class.getName());

    /**
     * Declared in this class, so getApp and getConf return these fields as initialize fills them.
     */
    private App app;

    private MonitorClient.Conf conf;

    public TestMMSCRemoteManagedControl3() {
        super();
    }

    public void initialize() {
        this.app = new App("TestApp", "测试应用3");
        this.app.addCareTask("generalTask", "testPush");
        this.conf = new MonitorClient.Conf(this, "127.0.0.1", 9966);

    }

    public MonitorClient.Conf getConf() {
        return conf;
    }

    public void doNotify(String id, String parameter) {
        logger.debug(new StringBuilder("notify message:").append(id).toString());
    }

    public void doTaskStartedNotify(String taskId, String subType, String arg) {
        logger.debug(new StringBuilder("doTaskStartedNotify message:").append(taskId).append("   ").append(subType)
                .append("   ").append(arg).toString());
    }

    public void doTaskStopedNotify(String taskId, String subType) {
        logger.debug(new StringBuilder("doTaskStopedNotify message:").append(taskId).append("   ").append(subType)
                .toString());
    }

    public RespPackage doMonitorRequest(String taskId, String subType) {

        logger.debug(new StringBuilder("doMonitorRequest message:").append(taskId).append("   ").append(subType)
                .toString());

        // taskId is checked first, so a null task id throws. A null subType matters only once the
        // task id is "generalTask".
        if (taskId.equals("generalTask") && subType.equals("status")) {
            RespPackage pkg = new RespPackage();
            pkg.setData("GOOD");
            pkg.setDescription("");
            return pkg;
        }
        // No response package is given for any other task and subtype pair.
        return null;
    }

    public App getApp() {
        return this.app;
    }

}
