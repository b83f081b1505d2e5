/*
 * Entry point of the standalone system monitor process. main creates the remote-managed connector
 * and starts a SysMonitor thread that only idles until stopped. It then reads the CPU and disk
 * intervals from MonitorConf, falling back to 10 and 3600 seconds, and starts both monitor threads
 * with this object as their IDataReport. Next it blocks in wait2Exit; once that returns, it stops
 * the idle thread, polls until that thread has finished, stops the connector and exits.
 * dataToReport forwards every sample to the connector and drops any send failure.
 */
package com.briratra.common.monitor.sys;

import com.briratra.common.app.CommandWrapper;
import com.briratra.common.monitor.client.MonitorConf;
import com.briratra.common.monitor.client.SendDataVO;
import com.briratra.common.monitor.util.MonitorConfig;

import org.apache.log4j.Logger;

public class SysMonitor
    implements Runnable, IDataReport {
  private static final Logger logger = Logger.getLogger(SysMonitor.class);
  /**
   * Static so that dataToReport reaches the connector created in main. It is assigned before
   * either monitor thread starts.
   */
  static OVTRemoteManagedSysMonitor selfMonitor;
  private boolean isWorking;
  private boolean stopFinished;
  /**
   * new Integer always creates a distinct object, so this lock is not shared with boxed zeros
   * elsewhere.
   */
  private Integer waitObj;
  private static CPUMonitor cpuMonitor;
  private static HardDiskMonitor harddiskMonitor;

  public SysMonitor() {
    this.isWorking = true;
    this.stopFinished = false;
    this.waitObj = new Integer(0);
  }

  public void dataToReport(SendDataVO data) {
    try {
      // A failed send is discarded, and that sample is lost.
      selfMonitor.sendData(data);
    }
    catch (Exception ex) {}
  }

  public void myStop() {
    this.isWorking = false;
    synchronized (this.waitObj) {
      this.waitObj.notify();
    }
    ;
  }

  public boolean isStopFinished() {
    return this.stopFinished;
  }

  public void run() {
    // Wakes at least every 10 seconds to recheck isWorking, or sooner when myStop notifies.
    while (this.isWorking) {
      try {
        synchronized (this.waitObj) {
          this.waitObj.wait(10000L);
        }
      }
      catch (Exception ex) {}
    }
    // Set only after the loop ends; main polls it before disconnecting.
    this.stopFinished = true;
  }

  public static void main(String[] args) {
    logger.info("MMSC SYS Monitor Starting...");
    selfMonitor = new OVTRemoteManagedSysMonitor();

    SysMonitor sysMonitor = new SysMonitor();
    new Thread(sysMonitor).start();

    long freeMemoryMb = Runtime.getRuntime().freeMemory() / 1024 / 1024;
    logger.warn("current JVM free memory =" + freeMemoryMb + "M");

    logger.info("CPU Monitor Starting...");
    int cpuInterval = 10;
    try {
      cpuInterval = Integer.parseInt(MonitorConf.getInstance().getConf(
          "generalTask", "cpu").getOptionValue("interval"));
    }
    catch (Exception e) {
    }
    //10秒
    cpuMonitor = CPUMonitor.getInstance(sysMonitor,"generalTask","cpu",cpuInterval);

    cpuMonitor.start();
    logger.info("hardDiskMonitor Starting...");

    int hardDiskInterval = 3600;
    try {
      hardDiskInterval = Integer.parseInt(MonitorConf.getInstance().getConf(
          "generalTask", "harddisk").getOptionValue("interval"));
    }
    catch (Exception e) {
    }
    //3600秒
    harddiskMonitor = HardDiskMonitor.getInstance(sysMonitor,"generalTask","harddisk",hardDiskInterval);

    harddiskMonitor.start();
    logger.fatal("MMSC SYS Monitor started OK!");

    CommandWrapper command = null;

    // main blocks in wait2Exit, and the shutdown steps below run only once it returns.
    command = new CommandWrapper(MonitorConfig.getInstance().getSysMonitorWrappedPort());
     command.wait2Exit();

    try {
      sysMonitor.myStop();

      //等待 SysMonitor 线程正常终止
      for (; !sysMonitor.isStopFinished(); ) {
        try {
          // Polls every 100 ms with no upper limit on the wait.
          Thread.sleep(100);
        }
        catch (Exception ex3) {}
      }
      logger.debug("MMSC SYS Monitor stopped");
      selfMonitor.stop();
      logger.debug("MMSC SYS Monitor SelfMonitor Disconnected");
    }
    catch (Throwable t) {
      logger.error("MMSC SYS Monitor exit failed.", t);
    }

    logger.fatal("MMSC SYS Monitor exited.");

    // Ends the JVM, which also ends the CPU and disk monitor threads; their myStop is not called
    // here.
    System.exit(0);
  }
}
