/*
 * Keeps the history of monitoring runs and moves each one through its lifecycle on a single
 * background thread. addSchedule files a ScheduleInfo under its handle, under its task id and
 * subType, and in the init or waiting queue, depending on the status of its first target app. The
 * run loop takes the head of the init queue. It either runs an SNMP task in place or sends a UDP
 * monitorRequest to every target app, and runs that expect replies move to the waiting queue.
 * dataArrived matches a reply by handle and app id and hands it to the task's processor.
 * checkTimeout retires waiting runs that have finished or timed out, and checkMemory trims each
 * history list to a configured length.
 */
package com.briratra.common.monitor;

import com.briratra.common.monitor.client.MonitorConf;
import com.briratra.common.monitor.udp.GeneralUDPPackage;
import com.briratra.common.monitor.udp.MonitorServer;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ScheduleHis
        extends Thread {
    private static Logger logger = Logger.getLogger(ScheduleHis.class.getName());

    //singleton pattern
    private static ScheduleHis instance;

    /**
     * The first call creates the instance and starts its run loop; later calls return the same
     * object.
     */
    public static ScheduleHis getInstance() {
        if (instance == null) {
            instance = new ScheduleHis();
            instance.start();
        }
        return instance;
    }

    /**
     * Maps task id to subType to the runs in the order they were added, so index 0 is the oldest
     * run, and checkMemory trims that one first.
     */
    private Map<String, Map<String, List<ScheduleInfo>>> allShedulesMap;
    /**
     * Holds runs whose first app was INIT when added; the run loop consumes them from index 0.
     */
    private Vector<ScheduleInfo> initSchedules;
    /**
     * Holds runs that still expect replies; checkTimeout scans this and removes finished or
     * timed-out runs.
     */
    private Vector<ScheduleInfo> waitingSchedules;

    /**
     * Maps handle to run so dataArrived can find the run for a reply; addSchedule writes it,
     * dataArrived reads it and checkMemory removes from it, hence the synchronized wrapper.
     */
    private Map<Long, ScheduleInfo> handleSchedulesMap;

    /**
     * placeholder for loading schedule info from db, currently does nothing
     */
    private void loadFromDB() {
        return;
    }

    /**
     * Builds empty containers and then calls checkTimeout once; the waiting queue is empty at this
     * point, so only ClientTasksStatus's own timeout check has any effect.
     */
    public ScheduleHis() {
        allShedulesMap = new HashMap<String, Map<String, List<ScheduleInfo>>>();
        initSchedules = new Vector<ScheduleInfo>();
        waitingSchedules = new Vector<ScheduleInfo>();
        handleSchedulesMap = Collections.synchronizedMap(new HashMap<Long, ScheduleInfo>());

        loadFromDB();
        checkTimeout();
    }

    @Override
    public void run() {
        // Counts loop iterations for the checkMemory cadence and is reset to 1 before it can
        // overflow.
        long loopCount = 1;
        while (true) {
            try {
                //processing init schedule
                if (initSchedules.size() > 0) {
                    // Only the head is handled per iteration. processInitSchedule removes it on
                    // success, and the catch below removes it by identity on failure, so a failing
                    // run cannot stay at the head and block the queue.
                    ScheduleInfo scheduleInfo = initSchedules.get(0);
                    try {
                        processInitSchedule(scheduleInfo);
                    }
                    catch (Throwable t) {
                        initSchedules.remove(scheduleInfo);
                        // Rethrown so the outer catch logs it, which keeps the loop running.
                        throw t;
                    }
                }
                //process waiting tasks

                if (waitingSchedules.size() > 0) {
                    // Runs on every iteration while any run is waiting, so timeouts are found at
                    // the loop's pace, roughly every 200 ms when the init queue is empty.
                    try {
                        checkTimeout();
                    }
                    catch (Exception e) {
                        logger.error("", e);
                    }
                }
                //release memory every 1000 loop iterations
                if ((loopCount ++) % 1000 == 0) {
                    checkMemory();
                }
                if (loopCount == Long.MAX_VALUE) {
                    loopCount = 1;
                }

            }
            catch (Throwable t) {
                logger.error("", t);
            }
            // While both queues are empty the loop polls once a second instead of waiting for a
            // signal, so a newly added schedule is picked up within about a second.
            while (initSchedules.size() <= 0
                    && waitingSchedules.size() <= 0) {
                try {
                    Thread.sleep(1000);
                }
                catch (Exception e) {}
            }
            // When only waiting runs remain, pause 200 ms between timeout scans; with init work
            // pending the loop goes straight on to drain the queue.
            if (initSchedules.size() == 0) {
                try {
                    Thread.sleep(200);
                }
                catch (Exception e) {;}
            }
        }
    }

    /**
     * Shared empty argument list for every monitorRequest package.
     */
    private static final Vector EMPTY_OBJLIST = new Vector();

    /**
     * when find a new schedule, either initiate a client request to apps
     * or record it's error status
     */
    private void processInitSchedule(ScheduleInfo scheduleInfo) {
        // A run without a task gets every target app set to FAIL with cause FAIL_INIT.
        if (scheduleInfo.getTask() == null) {
            logger.warn("sheduleInfo is null");
            processError(scheduleInfo, ScheduleInfo.FAIL_INIT);
        }
        IMonitorTaskDefine task = scheduleInfo.getTask();
        //get monitor control task
        task.getMonitorControl();

        List targetApps = scheduleInfo.getTargetApps();
        String subType = scheduleInfo.getSubType();
        // SNMP subTypes are executed in place through doSNMPTask and leave the init queue without
        // entering the waiting queue; this method sets no per-app status for them.
        if (task.isSNMPTask(subType)) {
            task.doSNMPTask(subType, scheduleInfo);
            logger.info("schedule task is removed from init queue:" +
                        scheduleInfo.getHandle());
            initSchedules.remove(0);
            return;
        }

        String command = task.getMonitorCommand(subType);

        // One package is built and reused for every target app; its tranId is the run's handle,
        // the same key dataArrived uses to look up handleSchedulesMap.
        GeneralUDPPackage pkg = new GeneralUDPPackage();
        pkg.setOp("monitorRequest");
        pkg.setMethod(command);
        pkg.setNeedResp(task.needResp(subType));
        pkg.setObjectList(EMPTY_OBJLIST);
        pkg.setReqOrResp(0);
        pkg.setTranId(scheduleInfo.getHandle());

        // Each app's status is set before its send, so WAITING_RESP is already in place if a reply
        // reaches dataArrived quickly.
        boolean lestOneWaiting = false;
        for (int i = 0; i < targetApps.size(); i++) {
            App app = (App) targetApps.get(i);
            if (task.needResp(subType)) {
                lestOneWaiting = true;
                scheduleInfo.setStatus(app, ScheduleInfo.WAITING_RESP);
            }
            else {
                scheduleInfo.setStatus(app, ScheduleInfo.SUCCESS);
            }
            try {
                logger.debug("sending request to app " + app.getAppId());
                MonitorServer.Client.getInstance().sendRequest(app.getAppId(),
                        pkg, false);
                // Pauses 20 ms between sends, so for example 10 target apps add about 200 ms to
                // this iteration.
                Thread.sleep(20);

            }
            catch (Exception e) {
                // A failed send overrides the app's status with FAIL and cause FAIL_REQUEST. The
                // flag stays true even if every send failed, so the run still enters the waiting
                // queue, and checkTimeout then retires it because no app is WAITING_RESP.
                logger.error("send request error", e);
                scheduleInfo.setStatus(app, ScheduleInfo.FAIL);
                scheduleInfo.setFailCause(app,
                                          ScheduleInfo.FAIL_REQUEST);

            }
        }
        if (lestOneWaiting) {
            logger.info("schedule task is put into waiting queue:" +
                        scheduleInfo.getHandle());
            waitingSchedules.add(scheduleInfo);
        }

        logger.info("schedule task is removed from init queue:" +
                    scheduleInfo.getHandle());
        // Removes index 0 on the basis that this run is still the head; only this thread removes
        // from initSchedules, while addSchedule appends at the end.
        initSchedules.remove(0);

    }

    /**
     * Sets every current target app to FAIL with the given cause.
     */
    private void processError(ScheduleInfo scheduleInfo, Integer cause) {
        scheduleInfo.initStatusMap(ScheduleInfo.FAIL, cause);
        return;
    }

    /**
     * check if a task status is timeout
     */
    private void checkTimeout() {

        //let ClientTasksStatus check its own timeout tasks first
        ClientTasksStatus.getInstance().checkTimeoutTasks();

        // One timestamp serves the whole scan, so every run is judged against the same moment.
        long now = new Date().getTime();
        // Locks the queue against addSchedule's synchronized add. Iterating from the end lets
        // remove(i) shift only entries already visited.
        synchronized (waitingSchedules) {
            for (int i = waitingSchedules.size() - 1; i >= 0; i--) {
                ScheduleInfo scheduleInfo = waitingSchedules.get(i);
                Map<String, List<ScheduleInfo>> taskScheduleMap = allShedulesMap.
                        get(scheduleInfo.getTask().getId());
                // Locking the run keeps dataArrived, which locks the same object, from changing
                // app statuses halfway through this check.
                synchronized (scheduleInfo) {
                    // Compares milliseconds since startedTime with the task's timeout for this
                    // subType; for example, a run started 10000 ms ago with a timeout of 5000
                    // counts as timed out.
                    if (now - scheduleInfo.getStartedTime().getTime() >
                        scheduleInfo.getTask().getScheduleTimeout(scheduleInfo.
                            getSubType())) {
                        logger.info(
                                "timeout scheduled task found--taskId:" +
                                scheduleInfo.getTask().getId() + " subType:" +
                                scheduleInfo.getSubType() + " handle:" +
                                scheduleInfo.getHandle());
                        // Each app still WAITING_RESP becomes TIMEOUT with cause FAIL_REQUEST and
                        // gets a synthetic MonitorData whose response is "timeout", which goes to
                        // processTimeout. Apps that already answered keep their status.
                        List apps = scheduleInfo.getTargetApps();
                        for (int j = 0; j < apps.size(); j++) {
                            // Statuses are compared by reference, which works because only the
                            // shared ScheduleInfo constants are stored as statuses.
                            Integer status = scheduleInfo.getStatus( (App) apps.get(j));
                            if (status == ScheduleInfo.WAITING_RESP) {
                                scheduleInfo.setFailCause( (App) apps.get(j),
                                        ScheduleInfo.FAIL_REQUEST);
                                scheduleInfo.setStatus( (App) apps.get(j),
                                        ScheduleInfo.TIMEOUT);
                                //call task's processTimeout
                                MonitorData monitorData = new MonitorData();
                                monitorData.setSource( (App) apps.get(j));
                                monitorData.setSubType(scheduleInfo.getSubType());
                                monitorData.setTask(scheduleInfo.getTask());
                                monitorData.setRespData("timeout");

                                scheduleInfo.setMonitorData( (App) apps.get(j),
                                        monitorData);

                                List scheduleInfoHis = taskScheduleMap.get(
                                        scheduleInfo.getSubType());
                                // Locks the subType history list, the same lock dataArrived takes,
                                // so a processor never runs concurrently on one history.
                                synchronized (scheduleInfoHis) {
                                    Object data = scheduleInfo.getTask().
                                            getProcesser().processTimeout(
                                                    monitorData
                                                    ,
                                                    taskScheduleMap == null ?
                                                    null : scheduleInfoHis,
                                                    scheduleInfo);
                                    scheduleInfo.setProcessResult( (App) apps.
                                            get(j), data);
                                }
                            }
                        }
                        scheduleInfo.setFinishTime(new Date());
                        waitingSchedules.remove(i);
                    }
                    else {
                        // Not timed out: the run is finished once no app is WAITING_RESP. For
                        // example, with three apps at SUCCESS, FAIL and SUCCESS, j reaches 3 and
                        // the run is removed.
                        List apps = scheduleInfo.getTargetApps();
                        int j;
                        for (j = 0; j < apps.size(); j++) {
                            Integer status = scheduleInfo.getStatus( (App) apps.get(j));
                            if (status == ScheduleInfo.WAITING_RESP) {
                                break;
                            }
                        }
                        if (j >= apps.size()) {
                            logger.info(
                                    "finished waiting task found and removed--taskId:" +
                                    scheduleInfo.getTask().getId() +
                                    " subType:" +
                                    scheduleInfo.getSubType() + " handle:" +
                                    scheduleInfo.getHandle());
                            scheduleInfo.setFinishTime(new Date());
                            waitingSchedules.remove(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Caches the history limit under the key taskId + subType; cleared whenever MonitorConf hands
     * back a different confs object.
     */
    private Map<String, Integer> scheduleHisNumMap = new HashMap<String,
            Integer> ();
    /**
     * The last confs object seen, compared by reference to detect a configuration reload.
     */
    private List confsPool;

    /**
     * release memory when the history task buffer is too large
     */
    private void checkMemory() {
        logger.info("checking memory for schedule history");
        // Takes the same lock as addSchedule, so no task or subType entries are added while the
        // maps are iterated.
        synchronized (allShedulesMap) {

            Iterator iter = allShedulesMap.keySet().iterator();
            while (iter.hasNext()) {
                String taskId = iter.next().toString();
                Map taskSchedulesMap = allShedulesMap.get(taskId);
                if (taskSchedulesMap == null) {
                    continue;
                }
                Iterator iter2 = taskSchedulesMap.keySet().iterator();
                while (iter2.hasNext()) {
                    String subType = iter2.next().toString();
                    List scheduleInfos = (List) taskSchedulesMap.get(subType);
                    if (scheduleInfos == null) {
                        continue;
                    }
                    synchronized (scheduleInfos) {
                        // The default is 50 when the option is missing or does not parse. The
                        // default is cached too, so a failed lookup is not retried until the confs
                        // object changes.
                        int scheduleHisNum = 50;
                        if (confsPool == null || confsPool !=
                            MonitorConf.getInstance().getAllConfs()) {
                            confsPool = MonitorConf.getInstance().getAllConfs();
                            scheduleHisNumMap.clear();
                        }
                        if (scheduleHisNumMap.containsKey(taskId + subType)) {
                            scheduleHisNum = scheduleHisNumMap.get(
                                    taskId + subType).intValue();
                        }
                        else {
                            try {
                                scheduleHisNum = Integer.parseInt(
                                        MonitorConf.getInstance().getConf(
                                                taskId, subType).getOptionValue("scheduleHisNum"));
                            }
                            catch (Exception e) {
                                logger.error("scheduleHisNum error", e);
                            }
                            //set to buffer
                            scheduleHisNumMap.put(taskId + subType,
                                                  new Integer(scheduleHisNum));
                        }
                        logger.debug("scheduleHisNum = " + scheduleHisNum);
                        // Drops the oldest entries: with 65 runs and a limit of 50, num is 15 and
                        // index 0 is removed 15 times. Each removed run also leaves
                        // handleSchedulesMap, so dataArrived ignores any late reply for it.
                        if (scheduleInfos.size() > scheduleHisNum) {
                            int j = 0;
                            int num = scheduleInfos.size() - scheduleHisNum;
                            while (j++ < num) {
                                //clean in handleSchedulesMap
                                handleSchedulesMap.remove(new Long(
                                        ( (ScheduleInfo) scheduleInfos.get(0)).
                                        getHandle()));
                                //clean in allSchedulesMap
                                scheduleInfos.remove(0);
                            }
                        }
                    }
                }
            }
        }
        return;

    }

    /**
     * Returns the live inner map, or null when no run was ever added for the task.
     */
    public Map getScheduleInfoMapByTaskId(String taskId) {
        return allShedulesMap.get(taskId);
    }

    /**
     * Returns null when the task or subType is unknown; otherwise returns the live list that
     * checkMemory and the processors lock.
     */
    public List getScheduleInfoListByTaskIdAndSubType(String taskId,
            String subType) {
        Map taskSchedulesMap = allShedulesMap.get(taskId);
        if (taskSchedulesMap == null) {
            return null;
        }
        return (List) taskSchedulesMap.get(subType);
    }

    /**
     * Ignores a reply whose handle is unknown (never added or already trimmed), whose app id is
     * unknown, or whose app is no longer WAITING_RESP. The last case covers duplicates and replies
     * that arrive after a timeout.
     */
    public void dataArrived(long handle, String appId, String data) {
        logger.debug("data arrived--handle:" + handle + " appId:" +
                     appId + " data:" + data);
        ScheduleInfo scheduleInfo = handleSchedulesMap.get(new Long(handle));
        if (scheduleInfo == null) {
            logger.warn("data arrived but no scheduleInfo found!");
            return;
        }
        App app = Apps.getInstance().getAppById(appId);
        if (app == null) {
            logger.warn("data arrived but no app found!");
            return;
        }

        // Shares the run's lock with checkTimeout, so a reply and a timeout cannot both finalize
        // the same app.
        synchronized (scheduleInfo) {
            if (scheduleInfo.getStatus(app) != ScheduleInfo.
                WAITING_RESP) {
                logger.warn(
                        "data arrived but status is not WAITING. STATUS IS :" +
                        scheduleInfo.getStatus(app));
                return;
            }

            MonitorData monitorData = new MonitorData();
            monitorData.setSource(app);
            monitorData.setSubType(scheduleInfo.getSubType());
            monitorData.setTask(scheduleInfo.getTask());
            monitorData.setRespData(data);

            // The processor gets the reply, the subType history and the run. On success the app is
            // marked SUCCESS with its data and time; any exception marks it FAIL with cause
            // FAIL_PROCESS.
            try {
                Map<String, List<ScheduleInfo>> taskScheduleMap = allShedulesMap.
                        get(scheduleInfo.getTask().getId());
                List scheduleInfoHis = taskScheduleMap.get(scheduleInfo.
                        getSubType());
                synchronized (scheduleInfoHis) {
                    scheduleInfo.getTask().
                            getProcesser().process(
                                    monitorData
                                    ,
                                    taskScheduleMap == null ?
                                    null : scheduleInfoHis,
                                    scheduleInfo);
                }
                scheduleInfo.setMonitorData(app, monitorData);
                // The stored process result is the raw response string, not a value returned by
                // the processor.
                scheduleInfo.setProcessResult(app, data);
                scheduleInfo.setProcessTime(app, new Date());
                scheduleInfo.setStatus(app, ScheduleInfo.SUCCESS);

            }
            catch (Exception e) {
                logger.error("data process", e);
                scheduleInfo.setFailCause(app, ScheduleInfo.FAIL_PROCESS);
                scheduleInfo.setStatus(app, ScheduleInfo.FAIL);
                scheduleInfo.setProcessTime(app, new Date());
            }
            // A one-shot run started by a client stops its client task after this reply is
            // handled, whether processing succeeded or failed.
            if (scheduleInfo.isStartedByClient() &&
                scheduleInfo.isOnlyScheduleOnce()) {
                ClientTasksStatus.getInstance().stopTask(scheduleInfo.getTask().
                        getId(), scheduleInfo.getSubType());
            }

        }

    }

    /**
     * Rejects a null schedule, an empty target list or a missing task. Any status other than
     * WAITING_RESP or INIT on the first app puts the run in neither queue, but it is still
     * recorded in both maps.
     */
    public void addSchedule(ScheduleInfo schedule) {
        if (schedule == null) {
            logger.warn("schedule info is null");
            return;
        }
        if (schedule.getTargetApps().size() == 0) {
            logger.warn("size of target apps equal to zero");
            return;
        }

        if (schedule.getTask() == null) {
            return;
        }

        // Registered before queuing so that a reply to a freshly sent request can be matched.
        handleSchedulesMap.put(new Long(schedule.getHandle()), schedule);

        Integer status = schedule.getStatus( (App) schedule.getTargetApps().get(
                0));
        if (status == ScheduleInfo.WAITING_RESP) {
            synchronized (waitingSchedules) {
                waitingSchedules.add(schedule);
            }
        }
        else if (status == ScheduleInfo.INIT) {
            initSchedules.add(schedule);
        }
        // History containers are created on first use; the list is a LinkedList, so checkMemory's
        // repeated remove(0) costs little.
        synchronized (allShedulesMap) {
            Map<String, List<ScheduleInfo>> taskSchedulesMap = allShedulesMap.
                    get(schedule.getTask().getId());
            if (taskSchedulesMap == null) {
                taskSchedulesMap = new HashMap<>();
                allShedulesMap.put(schedule.getTask().getId(),
                                   taskSchedulesMap);
            }
            List<ScheduleInfo> subTypeSchedulesList = taskSchedulesMap.get(
                    schedule.getSubType());
            if (subTypeSchedulesList == null) {
                subTypeSchedulesList = new LinkedList<>();
                taskSchedulesMap.put(schedule.getSubType(),
                                     subTypeSchedulesList);

            }
            subTypeSchedulesList.add(schedule);
        }
    }

}
