/*
 * Batches update notifications by id and broadcasts each one as a UDP "notify" package to every
 * known app. addNotify records an id with its parameter and refreshes its timestamp on every
 * repeat; the parameter "immediately" skips the queue and broadcasts at once. Under the instance
 * lock, the run loop moves ids that have been quiet longer than the configured interval into a
 * local batch, sends the batch, then waits half an interval on waitObj. myStop clears the flag and
 * wakes that wait. The singleton is built eagerly, but the constructor does not start the thread.
 */
package com.briratra.common.monitor;

import com.briratra.common.monitor.udp.GeneralUDPPackage;
import com.briratra.common.monitor.udp.MonitorServer;
import com.briratra.common.monitor.util.MonitorConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * 通知更新线程
 */
public class SendNotifyThread
        extends Thread {
    private static final Logger log = Logger.getLogger(SendNotifyThread.class.
            getName());
    private static SendNotifyThread instance = new SendNotifyThread();

    /**
     * notifyIds, notifyParameters and notifyAddedTime are kept in step by id: entries are added
     * and removed together.
     */
    private Set notifyIds = new HashSet(); //加回队列时判断ID是否存在；取ID来发送。队列中的是最新的。
    private Map notifyParameters = new HashMap();
    private Map notifyAddedTime = new HashMap();
    private boolean isWorking = true;
    /**
     * A private monitor used only for the timed wait and the wake-up in myStop.
     */
    private Integer waitObj = new Integer(0);

    public void myStop() {
        isWorking = false;
        synchronized (waitObj) {
            waitObj.notify();
        }
    }

    private SendNotifyThread() {
    }

    public static SendNotifyThread getInstance() {
        return instance;
    }

    /**
     * 添加更新通知ID到队列中。
     * @param id String
     */
    public synchronized void addNotify(String id, String parameter) {
        // A null parameter becomes the empty string; a null id is ignored.
        if (parameter == null) {
            parameter = "";
        }
        if (id == null || parameter == null) {
            return;
        }

        // An "immediately" request drops any pending entry for the id and sends on the caller's
        // thread; sendNotify locks the same instance, whose lock is already held here.
        if (parameter.equalsIgnoreCase("immediately")) {
            notifyIds.remove(id);
            notifyParameters.remove(id);
            notifyAddedTime.remove(id);
            sendNotify(id, parameter);
            return;
        }

        // A repeat keeps the first parameter and only moves the timestamp. An id re-added more
        // often than the interval is therefore held back until it goes quiet; for example, with a
        // 5000 ms interval and an add every 2 s, it is never sent while the adds continue.
        if (!notifyIds.contains(id)) {
            notifyIds.add(id);
            notifyParameters.put(id, parameter);
            notifyAddedTime.put(id, new Date());
        }
        else {
            notifyAddedTime.put(id, new Date());
        }
    }

    @Override
    public void run() {
        // Reused on every iteration and cleared at the top of each one.
        Set currentNotifyIds = new HashSet();
        Map currentNotifyParameters = new HashMap();
        while (isWorking) {
            currentNotifyIds.clear();
            currentNotifyParameters.clear();
            synchronized (this) {

                Iterator iter = null;
                {
                    iter = notifyIds.iterator();
                    while (iter.hasNext()) {
                        String id = (String) iter.next();
                        String parameter = notifyParameters.get(id).toString();
                        Date addedTime = (Date) notifyAddedTime.get(id);
                        // With a 4000 ms interval and 2000 ms waits, an id is sent between about
                        // 4000 and 6000 ms after its last add.
                        if (System.currentTimeMillis() - addedTime.getTime() >
                            MonitorConfig.getInstance().
                            getSendNotifyInterval()) {
                            currentNotifyIds.add(id);
                            currentNotifyParameters.put(id, parameter);
                        }
                    }

                    iter = currentNotifyIds.iterator();
                    while (iter.hasNext()) {
                        String id = (String) iter.next();
                        notifyIds.remove(id);
                        notifyParameters.remove(id);
                        notifyAddedTime.remove(id);
                    }
                }
            }

            // Sends run outside the block above, but each sendNotify call takes the instance lock
            // again, which is released between ids; exceptions are swallowed so one failure does
            // not stop the rest of the batch.
            Iterator iter = currentNotifyIds.iterator();
            while (iter.hasNext()) {
                String id = (String) iter.next();
                try {
                    sendNotify(id,
                               (String) (currentNotifyParameters.get(
                            id)));
                }
                catch (Exception e) {}
            }

            try {
                // Skips the wait once stopping. myStop's notify cuts the wait short, but a notify
                // sent before the wait begins is lost, so that wait runs its full half interval.
                if (isWorking == true) {
                    synchronized (waitObj) {
                        waitObj.wait(MonitorConfig.getInstance().
                                     getSendNotifyInterval() / 2);
                    }
                }
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Builds one package whose arguments are the id and the parameter, needs no response, and
     * sends it to every app id in the Apps map; a failure for one app is swallowed and the next
     * app is tried.
     */
    private synchronized void sendNotify(String id, String parameter) {
        Apps apps = Apps.getInstance();
        GeneralUDPPackage pkgClient = new GeneralUDPPackage();
        pkgClient.setOp("notify");
        pkgClient.setMethod("notify");
        pkgClient.setNeedResp(false);
        pkgClient.setReqOrResp(0);
        Vector args = new Vector();
        args.add(id); //通知ID
        args.add(parameter); //附加参数
        pkgClient.setObjectList(args);
        Iterator iter = apps.getAppsMap().keySet().iterator(); //获得应用ID
        while (iter.hasNext()) {
            try {
                //用ID取得应用对象App
                App app = apps.getAppById(iter.next().toString());
                //向该应用发通知
                if (log.isDebugEnabled()) {
                    log.debug("send notify to app " + app.getAppId());
                }
                MonitorServer.Client.getInstance().sendRequest(app.getAppId(),
                        pkgClient, false);
            }
            catch (Exception e) {
            }
        }

    }

}
