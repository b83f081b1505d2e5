/*
 * Samples CPU load through shell scripts in the configured monitor script directory and reports
 * it. getCPUBusyRatio runs a one-shot script and returns a single value. run keeps one long-lived
 * vmstat pipeline and turns each output line into a SendDataVO, which it pushes to the IDataReport
 * given at construction. The interval field is shared between callers of setInterval and the
 * running thread. run compares it before every read and rebuilds the script and process when it
 * differs. The four-argument getInstance must run before the no-argument one returns anything but
 * null.
 */
package com.briratra.common.monitor.sys;

import com.briratra.common.monitor.client.SendDataVO;
import com.briratra.common.monitor.util.MonitorConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.apache.log4j.Logger;

/**
* 本类用来定时获取系统CPU信息
*/

public class CPUMonitor extends Thread {
  private static Logger logger = Logger.getLogger(CPUMonitor.class.getName());

  private IDataReport report;
  private String taskId;
  private String subType;
  private boolean isWorking = true;

  private int interval = 3;

  /**
   * Read once at class load and used as a plain prefix: script names are appended to it with no
   * separator added.
   */
  private static String sysMonitorShPath = MonitorConfig.
      getInstance().getSysMonitorShPath();

  private static CPUMonitor instance;

  public static CPUMonitor getInstance(){
    return instance;
  }

  public static CPUMonitor getInstance(IDataReport report,
                                       String taskId,
                                       String subType,
                                       int interval){
    // Each call replaces the shared instance. A thread built by an earlier call keeps running, but
    // getInstance() no longer returns it.
    instance = new CPUMonitor(report, taskId, subType, interval);
    return instance;
  }

  public static int getCPUBusyRatio(){
    Process p = null;
    int retInt = 0;
    try {
      // Only the first output line is read, and the busy ratio is 100 minus its integer value, so
      // "93" gives 7. A null or non-numeric line is logged and 0 is returned.
      p = Runtime.getRuntime().exec("bash -c " +
                                    sysMonitorShPath + "getCPUOnce");
      BufferedReader input = new BufferedReader(new InputStreamReader
          (p.getInputStream()));
      String cpuNum = "0";
      cpuNum = input.readLine();
      retInt = 100 - Integer.parseInt(cpuNum);
      input.close();
    }
    catch (Exception e) {
      logger.error("getCPUBusyRatio error", e);
      retInt = 0;
    }
    finally{
      // p is still null if exec itself threw, and the resulting exception is swallowed here.
      try {p.destroy();} catch (Exception ee) {}
    }
    return retInt;
  }

  public void myStop() {
    isWorking = false;
  }

  private CPUMonitor(IDataReport report,
                     String task_id,
                     String sub_type,
                     int interval) {
    this.report = report;
    this.taskId = task_id;
    this.subType = sub_type;
    this.interval = interval;
  }

  /**
   * Rewrites the getCPU script so vmstat runs with the given interval. For example, 10 writes
   * "vmstat 10|awk -f " followed by the cpuAWK path. Write failures are ignored, which leaves any
   * earlier script in place.
   */
  private void createCPUMonitorShell(int interval){
    try{
      //重新输出一个文件sysMonitorShPath + "getCPU",内容如下
      //vmstat interval|awk -f sysMonitorShPath+"cpuAWK"

      BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new
          FileOutputStream(sysMonitorShPath + "getCPU")));
      bw.write("vmstat " + interval + "|awk -f " + sysMonitorShPath +
               "cpuAWK");
      bw.flush();
      bw.close();
    }catch(Exception e){

    }
  }

  public void run() {
    Process cpuProcess = null;
    int intervalNow = interval;
    logger.debug("interval:"+interval);

    try {
      createCPUMonitorShell(interval);

      // The script is started once, and vmstat with an interval keeps printing, so each loop pass
      // blocks in readLine until the next sample arrives.
      cpuProcess = Runtime.getRuntime().exec("bash -c '" +
                                             sysMonitorShPath + "getCPU'");
      logger.debug("run:bash -c '" +
                                             sysMonitorShPath + "getCPU " + intervalNow + "'");
      if (cpuProcess == null) {
        logger.error("cpu monitor PROCESS create failed.");
        return;
      }
      BufferedReader input = new BufferedReader(new InputStreamReader
          (cpuProcess.getInputStream()));

      String cpuNum = null;
      int cpuRatio = 0;
      SendDataVO dataVO = null;
      while (isWorking) {
        // A new interval set from another thread is noticed only after the current blocking
        // readLine returns. The old process is then destroyed and the script is rewritten and
        // restarted.
        if(intervalNow!=interval){
         //  重启进程
         logger.warn("cpu monitor interval has changed ,new value is " + interval);
         input.close();

         try {cpuProcess.destroy();} catch (Exception ee) {}

         createCPUMonitorShell(interval);

         cpuProcess = Runtime.getRuntime().exec("bash -c '" +
                                             sysMonitorShPath + "getCPU'");
         input = new BufferedReader(new InputStreamReader
          (cpuProcess.getInputStream()));
         intervalNow = interval;

        }
        cpuNum = input.readLine();
        logger.debug("new line readed from getCPU script:"+cpuNum);
        // A null line (the process ended) or a non-numeric one throws, which leaves the loop and
        // ends the thread after logging; nothing restarts it.
        cpuRatio = 100 - Integer.parseInt(cpuNum);

        dataVO = new SendDataVO(taskId, subType, cpuRatio+"");
        report.dataToReport(dataVO);

      } //~while
      input.close();
    }
    catch (Exception e) {
      logger.error("cpu monitor error", e);
    }
    finally{
      try {cpuProcess.destroy();} catch (Exception ee) {}
    }
  }

  public int getInterval() {
    return interval;
  }

  /**
   * The running process keeps its old vmstat interval until run next reaches its comparison.
   */
  public void setInterval(int interval) {
    this.interval = interval;
  }
}
