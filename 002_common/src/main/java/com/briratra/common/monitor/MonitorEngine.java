/*
 * Runs the monitor process. start brings up the UDP monitor server, the notify thread, the
 * housekeeper, this class's polling thread, the TCP remote control server and the self-monitor. It
 * then blocks until CommandWrapper.wait2Exit returns and shuts those pieces down in a fixed order
 * before calling System.exit. The polling thread (run) walks every task id and subtype every ten
 * seconds and lets addScheduleTask add due schedules to the shared ScheduleHis. Outside requests
 * enter through addRealTimeTask, which dispatches on task types 1 to 5 and answers with the static
 * SUCCESS or FAILED vector that start creates.
 */
package com.briratra.common.monitor;

import com.briratra.common.app.CommandWrapper;
import com.briratra.common.monitor.client.OVTRemoteManagedApp;
import com.briratra.common.monitor.udp.MonitorServer;
import com.briratra.common.monitor.util.MonitorConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MonitorEngine implements Runnable {

    private static Logger logger = Logger.getLogger(MonitorEngine.class.getName());

    /**
     * Created and started in start; stopped during shutdown after the task definitions.
     */
    private static HouseKeeper housekeeper = null;

    /**
     * Set at the start of start and stopped during shutdown, right after the remote control
     * server.
     */
    static MonitorServer.Server server;

    /**
     * Stays null until start has slept ten seconds, so getSelfMonitor returns null during startup.
     */
    static MonitorOVTRemoteManagedControl selfMonitor;

    public static OVTRemoteManagedApp getSelfMonitor(){
        return selfMonitor;
    }
    
    /**
     * The factory's own list object, not a copy; run reads it by index on every pass.
     */
    static List allTasks = MonitorTaskFactory.getAllTaskDefineIds();

    static Apps apps = Apps.getInstance();

    static Map scheduleMap = new HashMap();

    static ScheduleInfo currentScheduleInfo;

    static ScheduleHis scheduleHis = ScheduleHis.getInstance();

    /**
     * Each is a one-element vector created in start; addRealTimeTask returns null if it is called
     * before start has run.
     */
    static Vector<String> FAILED;
    static Vector<String> SUCCESS;

    /**
     * Cleared by myStop. The outer loop tests it, and so does the task loop before each task id,
     * but the subtype loop does not.
     */
    private boolean isWorking = true;

    /**
     * Volatile so that start's shutdown loop, on another thread, sees the final write made in run.
     */
    private volatile boolean stopFinished = false;

    /**
     * Monitor for run's timed wait, so myStop can wake the thread at once instead of it sitting
     * out the ten seconds.
     */
    private Integer waitObj = new Integer(0);

    /**
     * The flag is cleared before notify so that the woken thread sees false and leaves its loop.
     */
    public void myStop(){
        this.isWorking = false;
        synchronized (waitObj) {
            waitObj.notify();
        }
    }

    public boolean isStopFinished(){
        return this.stopFinished;
    }

    /**
     * Each pass offers every (task id, subtype) pair to addScheduleTask, then waits up to 10000 ms
     * on waitObj. An interrupt during the wait is ignored and the loop simply re-tests isWorking.
     * stopFinished is set only once the loop has exited.
     */
    public void run() {
        while (isWorking) {
            for (int i = 0; isWorking && i < allTasks.size(); i++) {
                String taskId = (String) allTasks.get(i);
                IMonitorTaskDefine currentTask = MonitorTaskFactory
                        .getTaskDefine(taskId);
                // Subtype elements are turned into strings with toString before they are passed
                // on.
                List subTypes = currentTask.getSubTypes();
                for (int j = 0; j < subTypes.size(); j++) {
                    addScheduleTask(taskId, subTypes.get(j)
                            .toString());
                }
            }
            try {
                synchronized (waitObj) {
                    waitObj.wait(10000L);
                }
            } catch (Exception ex) {
            }
        }
        this.stopFinished = true;
    }

    /**
     * Hook for subclasses; it runs after the self-monitor exists, at the end of startup.
     */
    protected void doMoreStartTask(){
        //do nothing
    }

    /**
     * Hook for subclasses; it runs first in shutdown, before any server is stopped.
     */
    protected void doMoreStopTask(){
        //do nothing
    }
    
    /**
     * start returns only through System.exit. Everything after wait2Exit is the shutdown path.
     */
    public void start() {
        logger.info("OVT Monitor Starting...");
        server = MonitorServer.Server.getInstance();

        // The SUCCESS and FAILED vectors are created here, once per start call.
        FAILED = new Vector<String>();
        FAILED.add("FAILED");
        SUCCESS = new Vector<String>();
        SUCCESS.add("SUCCESS");

        logger.info("OVT SendNotifyThread...");
        SendNotifyThread.getInstance().start();

        logger.info("OVT housekeeper...");
        housekeeper = new HouseKeeper();
        housekeeper.start();

        // The polling thread starts before the remote control server, so schedules can be added
        // while the server is still coming up.
        new Thread(this).start();

        logger.info("OVT RemoteControlServer...");
        // The first touch of RemoteControlServer loads the class, whose static instance
        // constructor opens and starts the TCP pool.
        RemoteControlServer remoteControlServer = RemoteControlServer.getInstance();

        // Bytes are divided by 1024 twice with integer division, e.g. 268435456 bytes gives 256.
        long freeMemoryMb = Runtime.getRuntime().freeMemory() / 1024 / 1024;
        logger.warn(new StringBuilder("current JVM free memory =").append(freeMemoryMb).append("M").toString());

        try {
            Thread.sleep(10000L);
        } catch (Exception ex) {
        }

        logger.info("OVT selfMonitor...");
        selfMonitor = new MonitorOVTRemoteManagedControl();
		
        
        logger.info("doMoreStartTask...");
        this.doMoreStartTask();

        logger.fatal("Monitor started OK!");

        CommandWrapper command = null;
        // Listens on the configured wrapped port; wait2Exit blocks this thread until that call
        // returns.
        command = new CommandWrapper(MonitorConfig.getInstance()
                .getWrappedPort());

        command.wait2Exit();
        try {

            // Shutdown order is: subclass hook, TCP server, UDP server, polling thread. The task
            // definitions are stopped only after run has finished its last pass.
            this.doMoreStopTask();
            
            remoteControlServer.stop();
            server.myStop();
            this.myStop();

            // This loop has no time limit; it ends only when run sets stopFinished.
            while (!isStopFinished()) {
                try {
                    Thread.sleep(100L);
                } catch (Exception ex) {
                }
            }
            MonitorTaskFactory.myStop();
            if (logger.isDebugEnabled())
                logger.debug("OVT Monitor stopped");

            housekeeper.mystop();
            if (logger.isDebugEnabled())
                logger.debug("OVT Monitor HouseKeeper stopped");

            selfMonitor.stop();
            if (logger.isDebugEnabled())
                logger.debug("OVT SelfMonitor Disconnected");

        } catch (Throwable t) {
            logger.error("OVT Monitor exit failed.", t);
        }
        logger.fatal("Monitor exited.");
        System.exit(0);
    }

    public static void main(String[] args) {
        MonitorEngine engine = new MonitorEngine();
        engine.start();
    }

    /**
     * Decides whether one (task id, subtype) pair gets a new ScheduleInfo. Unknown tasks,
     * undefined subtypes and client tasks that are not active leave early. Only run mode 1 is
     * considered, and only when the task's control reports that the pair is due now.
     */
    private static void addScheduleTask(String taskId, String subType) {
        // The id list and the map in MonitorTaskFactory hold the same ids, so an id missing from
        // the list also has no definition and the method returns.
        if (!MonitorTaskFactory.existTaskDefine(taskId)) {
            if (MonitorTaskFactory.getTaskDefine(taskId) == null)
                return;
        }
        IMonitorTaskDefine currentTask = MonitorTaskFactory.getTaskDefine(taskId);

        if (!currentTask.contrainsSubType(subType)) {
            return;
        }

        //排除未开通任务
        if (currentTask.isTaskForClient(subType)) {
            if (!ClientTasksStatus.getInstance().containsActiveTask(taskId,
                    subType)) {
                return;
            }
        }
        // The task's control is reloaded with its schedule history on every poll, before
        // needSchedule and toSchedule make their decisions.
        currentTask.getMonitorControl().initScheduleHis(
                scheduleHis.getScheduleInfoMapByTaskId(taskId));

        // Only run mode 1 is scheduled by polling. addRealTimeTask type 5 rejects mode 1, so the
        // two paths split tasks by run mode.
        if (currentTask.getRunMode(subType) == 1) {
            if (!currentTask.getMonitorControl().needSchedule(subType)) {
                return;
            }
            // toSchedule is asked with the current time; a false answer adds nothing on this pass.
            if (currentTask.getMonitorControl().toSchedule(new Date(), subType)) {
                ScheduleInfo newSchedule = new ScheduleInfo();
                newSchedule.setTask(currentTask);
                newSchedule
                        .setTargetApps(apps.getTargetApps(taskId, subType));
                newSchedule.initStartedTimeMap();
                // Polled schedules start in INIT, unlike type 5 schedules, which start in
                // WAITING_RESP.
                newSchedule.initStatusMap(ScheduleInfo.INIT);
                newSchedule.setSubType(subType);
                if (currentTask.isTaskForClient(subType)) {
                    // For client tasks, ClientTasksStatus decides whether the schedule runs only
                    // once.
                    newSchedule.setOnlyScheduleOnce(ClientTasksStatus
                            .getInstance().isRunOnceTask(taskId,
                            subType));
                    newSchedule.setStartedByClient(true);
                } else {
                    newSchedule.setStartedByClient(false);
                }
                ScheduleHis.getInstance().addSchedule(newSchedule);
                logger.info(new StringBuilder("new schedule task added:").append(
                        taskId).append("&")
                        .append(subType).toString());
            }
        }
    }

    /**
     * Types 1 to 3 check the task, the subtype and client ownership, then start the task (run-once
     * flag true), start it (flag false), or stop it in ClientTasksStatus. Type 4 forwards data to
     * an existing schedule by handle. Type 5 creates a WAITING_RESP schedule and delivers the data
     * to it at once. Any other type fails.
     */
    public static Vector addRealTimeTask(RealTimeTaskDesc task) {
        boolean needAdd = true;
        switch (task.getTaskType()) {
            case 1: {
                logger.info(new StringBuilder("addRealTimeTask for RUN_TASK_ONCE:")
                        .append(task.getAppId()).toString());
                if (!MonitorTaskFactory.existTaskDefine(task.getTaskId())) {
                    if (MonitorTaskFactory.getTaskDefine(task.getTaskId()) == null) {
                        needAdd = false;
                        logger.info("addRealTimeTask failed caused by invalid task");
                        // Breaking inside a case block leaves the switch with needAdd false, so
                        // the caller gets FAILED.
                        break;
                    }
                }
                IMonitorTaskDefine currentTask = MonitorTaskFactory
                        .getTaskDefine(task.getTaskId());
                if (!currentTask.contrainsSubType(task.getSubType())) {
                    needAdd = false;
                    logger.info("addRealTimeTask failed caused by invalid subType");
                    break;
                }

                if (!currentTask.isTaskForClient(task.getSubType())) {
                    needAdd = false;
                    logger.info("addRealTimeTask failed caused by invalid client task and subType");
                    break;
                }
                // The final argument is true here and false in case 2; that flag is the only
                // difference between the two calls.
                ClientTasksStatus.getInstance().startTask(task.getTaskId(),
                        task.getSubType(),
                        task.getArg(),
                        task.getTimeout(),
                        true);
            }
            break;
            case 2: {
                logger.info(new StringBuilder("addRealTimeTask for START_TASK:")
                        .append(task.getAppId()).toString());
                if (!MonitorTaskFactory.existTaskDefine(task.getTaskId())) {
                    if (MonitorTaskFactory.getTaskDefine(task.getTaskId()) == null) {
                        needAdd = false;
                        logger.info("addRealTimeTask failed caused by invalid task");
                        break;
                    }
                }
                IMonitorTaskDefine currentTask = MonitorTaskFactory
                        .getTaskDefine(task.getTaskId());
                if (!currentTask.contrainsSubType(task.getSubType())) {
                    needAdd = false;
                    logger.info("addRealTimeTask failed caused by invalid subType");
                    break;
                }
                if (!currentTask.isTaskForClient(task.getSubType())) {
                    needAdd = false;
                    logger.info("addRealTimeTask failed caused by invalid client task");
                    break;
                }
                ClientTasksStatus.getInstance().startTask(task.getTaskId(),
                        task.getSubType(), task.getArg(), task.getTimeout(),
                        false);
            }
            break;
            case 3: {
                logger.info(new StringBuilder("addRealTimeTask for STOP_TASK:")
                        .append(task.getAppId()).toString());
                if (!MonitorTaskFactory.existTaskDefine(task.getTaskId())) {
                    if (MonitorTaskFactory.getTaskDefine(task.getTaskId()) == null) {
                        needAdd = false;
                        logger.info("addRealTimeTask failed caused by invalid task");
                        break;
                    }
                }
                IMonitorTaskDefine currentTask = MonitorTaskFactory
                        .getTaskDefine(task.getTaskId());
                if (!currentTask.contrainsSubType(task.getSubType())) {
                    needAdd = false;
                    logger.info("addRealTimeTask failed caused by invalid subType");
                    break;
                }
                if (!currentTask.isTaskForClient(task.getSubType())) {
                    needAdd = false;
                    logger.info("addRealTimeTask failed caused by invalid client task");
                    break;
                }
                ClientTasksStatus.getInstance().stopTask(task.getTaskId(),
                        task.getSubType());
            }
            break;
            case 4: {
                logger.info(new StringBuilder("addRealTimeTask for APP_SEND_DATA_TRAN--app:")
                        .append(task.getAppId()).append(" handle:").append(task.getHandle()).append(" data:")
                        .append(task.getData()).toString());

                // Type 4 does no validation and always returns SUCCESS.
                ScheduleHis.getInstance().dataArrived(task.getHandle(), task.getAppId(), task.getData());
            }
            break;
            case 5: {
                logger.info(new StringBuilder("addRealTimeTask for APP_SEND_DATA--app:")
                        .append(task.getAppId()).append(" taskId:").append(task.getTaskId())
                        .append(" subType:").append(task.getSubType())
                        .append(" data:").append(task.getData()).toString());

                // Type 5 checks that the sending app is known before it checks the task.
                if (apps.getAppById(task.getAppId()) == null) {
                    needAdd = false;
                    logger.info("addRealTimeTask failed caused by invalid app");
                    break;
                }

                if (!MonitorTaskFactory.existTaskDefine(task.getTaskId())) {
                    if (MonitorTaskFactory.getTaskDefine(task.getTaskId()) == null) {
                        needAdd = false;
                        logger.info("addRealTimeTask failed caused by invalid task");
                        break;
                    }
                }
                IMonitorTaskDefine currentTask = MonitorTaskFactory
                        .getTaskDefine(task.getTaskId());
                // Run mode 1 tasks are scheduled only by the polling thread, so they are refused
                // here.
                if (currentTask.getRunMode(task.getSubType()) == 1) {
                    needAdd = false;
                    logger.info("addRealTimeTask failed caused by invalid run mode");
                    break;
                }
                if (!currentTask.contrainsSubType(task.getSubType())) {
                    needAdd = false;
                    logger.info("addRealTimeTask failed caused by invalid subType");
                    break;
                }
                //排除未开通任务
                if (currentTask.isTaskForClient(task.getSubType())) {
                    if (!ClientTasksStatus.getInstance().containsActiveTask(task.getTaskId(), task.getSubType())) {
                        needAdd = false;
                        // An inactive client task is also stopped in ClientTasksStatus before the
                        // request fails.
                        ClientTasksStatus.getInstance().stopTask(task.getTaskId(),
                                task.getSubType());
                        logger.info("addRealTimeTask failed caused by invalid client task( not active)");
                        break;
                    }
                }
                ScheduleInfo newSchedule = new ScheduleInfo();
                newSchedule.setTask(currentTask);
                newSchedule.setTargetApps(apps.getTargetApps(task.getTaskId(), task.getSubType()));
                newSchedule.initStartedTimeMap();
                newSchedule.initStatusMap(ScheduleInfo.WAITING_RESP);
                newSchedule.setSubType(task.getSubType());

                // addSchedule runs before dataArrived, which uses the new schedule's handle, so
                // the data lands on the schedule just added.
                ScheduleHis.getInstance().addSchedule(newSchedule);
                ScheduleHis.getInstance().dataArrived( newSchedule.getHandle(), task.getAppId(), task.getData());
            }
            break;
            default:
                needAdd = false;
                logger.warn("addRealTimeTask failed caused by invalid task type");
                break;
        }
        return needAdd ? SUCCESS : FAILED;
    }

}
