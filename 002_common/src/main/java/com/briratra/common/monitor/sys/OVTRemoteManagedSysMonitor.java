/*
 * Links the system monitor to the remote monitoring server and answers its calls. initialize
 * builds the App registration and the connection settings, and it must run before getConf or
 * getApp return non-null values. doNotify re-reads MonitorConf and pushes new intervals into the
 * CPUMonitor and HardDiskMonitor singletons, so both must already have been created through their
 * four-argument getInstance. getAppData computes a CPU or disk value on demand through the static
 * methods of those classes.
 */
package com.briratra.common.monitor.sys;

import com.briratra.common.config.OVTConfig;
import com.briratra.common.monitor.App;
import com.briratra.common.monitor.client.MonitorConf;
import com.briratra.common.monitor.client.OVTRemoteManagedApp;
import com.briratra.common.monitor.udp.MonitorClient;
import com.briratra.common.monitor.util.MonitorConfig;

import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class OVTRemoteManagedSysMonitor extends OVTRemoteManagedApp {
  private static Logger logger = Logger.getLogger(OVTRemoteManagedSysMonitor.class.getName());
  private App app;
  private MonitorClient.Conf conf;

  public void initialize() {
    app = new App("SysMonitor", MonitorConfig.getInstance().getSysMonitorSubSystemName()); //注册到哪个性能大类里面

    app.addCareTask("specialTask", "appData/cpu");
    app.addCareTask("specialTask", "appData/harddisk");
    app.addCareTask("generalTask", "cpu");
    app.addCareTask("generalTask", "harddisk");

    conf = new MonitorClient.Conf(this, 
    		OVTConfig.getInstance().getMonitorServerIP()
            ,OVTConfig.getInstance().getMonitorServerPort());
  }

  public MonitorClient.Conf getConf() //建立到监控服务器的参数
  {
    return conf;
  }

  public void doNotify(String id, String parameter) //监控服务器到本app,可能更改监控参数,例如监控间隔
  {
    logger.debug("MMSCRemoteManagedSysMonitor doNotify called--id:" + id +
        " parameter:" + parameter);

    // Only MONITOR_CONF is acted on; any other id is just logged.
    if (id.equals("MONITOR_CONF")) {
      MonitorConf.getInstance().refresh();
      int cpuInterval = 10;
      try {
        // A missing task conf, a missing option or a non-numeric value all keep the default of 10
        // seconds.
        cpuInterval = Integer.parseInt(MonitorConf.getInstance().getConf("generalTask", "cpu").getOptionValue("interval"));
      }
      catch (Exception e) {
      }
      //10秒
      CPUMonitor.getInstance().setInterval(cpuInterval);

      // Same fallback rule as for CPU, with a default of 3600 seconds.
      int hardDiskInterval = 3600;
      try {
        hardDiskInterval = Integer.parseInt(MonitorConf.getInstance().getConf(
            "generalTask", "harddisk").getOptionValue("interval"));
      }
      catch (Exception e) {
      }

      //3600秒
      HardDiskMonitor.getInstance().setInterval(hardDiskInterval);

    }

  }

  public String getAppData(String dataId, String arg) { //监控服务器发来: 请求某项应用数据
    if(logger.isDebugEnabled()){
      logger.debug("getAppData("+dataId+","+arg+")");
    }
    // Runs the one-shot CPU script on every request; a failure there yields "0".
    if (dataId.equals("cpu")) {
      return CPUMonitor.getCPUBusyRatio() + "";
    }

    if (dataId.equals("harddisk")) {
      Map hardDisk = HardDiskMonitor.getHardDiskRatio();
      //形成格式如: /var#12@/#59 等等的格式
      StringBuffer result = null;
      String mountPoint = null;
      String usedRatio = null;
      // Joins entries as mountPoint#ratio separated by "@". For example, "/var" to "12" and "/" to
      // "59" give "/var#12@/#59", in HashMap iteration order. An empty map gives "".
      for (Iterator iter = hardDisk.keySet().iterator(); iter.hasNext(); ) {
        mountPoint = iter.next().toString();
        usedRatio = hardDisk.get(mountPoint).toString();

        if (result == null) {
          result = new StringBuffer();
        }
        else {
          result.append("@");
        }
        result.append(mountPoint + "#" + usedRatio);
      }
      return result == null ? "" : result.toString();
    }

    // Any other dataId gets an empty string.
    return "";
  }

  public App getApp() {
    return app;
  }
}
