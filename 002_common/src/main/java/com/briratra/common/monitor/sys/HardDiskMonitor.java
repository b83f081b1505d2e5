/*
 * Collects disk usage by running shell scripts from the monitor script directory. getHardDiskRatio
 * runs one script and parses every output line into a map from mount point to used percentage. run
 * executes a different script each cycle and forwards its first line, unparsed, to the
 * IDataReport. Between cycles run waits on waitObj for interval seconds. myStop clears isWorking
 * and notifies that object, so a stop that arrives during the wait need not sit out the full
 * interval.
 */
package com.briratra.common.monitor.sys;

import com.briratra.common.monitor.client.SendDataVO;
import com.briratra.common.monitor.util.MonitorConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
* 本类用来获取硬盘信息
*/

public class HardDiskMonitor extends Thread {
  private final static Logger logger = Logger.getLogger(
      HardDiskMonitor.class);

  private IDataReport report;
  private String taskId;
  private String subType;
  private boolean isWorking = true;
  private int interval = 3;

  private static String sysMonitorShPath = MonitorConfig.
      getInstance().getSysMonitorShPath();

  private static HardDiskMonitor instance;

  public static HardDiskMonitor getInstance(){
    return instance;
  }

  public static HardDiskMonitor getInstance(IDataReport report,
                                       String taskId,
                                       String subType,
                                       int interval){
         instance = new HardDiskMonitor(report, taskId, subType, interval);
         return instance;
  }

    /**
     * Each line is split on spaces and tabs into the used ratio first and the mount point second,
     * so "59% /" stores "/" to "59". A repeated mount point keeps its last value. Any error, such
     * as a line with one token, discards all entries and returns an empty map.
     */
    public static Map  getHardDiskRatio()
    {
  Process p = null;
      Map result = new HashMap();
      try
      {
       p = Runtime.getRuntime().exec("bash -c " +
           sysMonitorShPath + "getHarddisk");

        BufferedReader input = new BufferedReader(new
            InputStreamReader(p.getInputStream()));

        String line = null;
        StringTokenizer textTokenizer = null;
        String usedRatio = null;
        String mountPoint = null;
        while ( (line = input.readLine()) != null) {
         textTokenizer = new StringTokenizer(line, " \t");
         usedRatio = textTokenizer.nextToken();

         if (usedRatio.endsWith("%"))
         {
           // The percent sign is stripped only when present, so a bare "59" is stored unchanged.
           usedRatio = usedRatio.substring(0,usedRatio.length()-1);
         }

         mountPoint = textTokenizer.nextToken();
         result.put(mountPoint,usedRatio);
        }

        input.close();

      }
      catch (Exception e)
      {
        logger.error("getHardDiskRatio", e);
        return new HashMap();
      }
    finally{
      try {p.destroy();} catch (Exception ee) {}
    }
      return result;
    }

  /**
   * Shared by the timed wait in run and the notify in myStop; nothing else locks it.
   */
  private Object waitObj = new Object();

  public void myStop() {
    isWorking = false;
    // Cuts short a wait in progress. If run is busy executing the script instead, it sees
    // isWorking only after its next wait ends.
    synchronized (waitObj) {
      waitObj.notify();
    };
  }

  private HardDiskMonitor(IDataReport report,
                     String task_id,
                     String sub_type,
                     int interval) {
    this.report = report;
    this.taskId = task_id;
    this.subType = sub_type;
    this.interval = interval;

  }

  public int getInterval() {
    return interval;
  }

  public void setInterval(int interval) {
    this.interval = interval;
  }

  public void run() {
    Process p = null;
    try {
      while (isWorking) {
        logger.debug("executing harddisk monitor sh...");
        p = Runtime.getRuntime().exec("bash -c " +
                                      sysMonitorShPath + "getHarddiskMonitor");
        BufferedReader input = new BufferedReader(new InputStreamReader
            (p.getInputStream()));
        String line = null;
        // Only the first line is used, and a null line is passed on as the data value.
        line = input.readLine();
        logger.debug("harddisk monitor result:" + line);

        SendDataVO dataVO = new SendDataVO(taskId, subType, line);
        report.dataToReport(dataVO);

        input.close();
        // Each cycle starts a new process, so this one is destroyed before sleeping.
        try {p.destroy();}catch(Exception e){}

        if(logger.isDebugEnabled()){
          logger.debug("harddisk monitor finished,now sleep for "+interval+" seconds...");
        }
        try {
          synchronized (waitObj) {
            // interval is in seconds, so 3600 waits 3,600,000 ms. Changes from setInterval apply
            // at the next wait. An interval of 0 waits until notified, and exceptions here are
            // swallowed so the loop continues.
            waitObj.wait(interval * 1000);
          }
        }
        catch (Exception e) {
        }
      } //~while
    }
    catch (Exception e) {
      logger.error("harddisk monitor error", e);
    }
    finally{
      try {p.destroy();} catch (Exception ee) {}
    }
  }

}
