/*
 * Plugs the database monitor into the remote management client. initialize names the application,
 * registers the tasks it cares about and points the client at the monitor server from OVTConfig.
 * The server can then push a configuration refresh through doNotify, which hands new settings to
 * the running TableSpaceMonitor, or query current tablespace usage through getAppData.
 */
package com.briratra.common.monitor.db;

import com.briratra.common.config.OVTConfig;
import com.briratra.common.monitor.App;
import com.briratra.common.monitor.client.MonitorConf;
import com.briratra.common.monitor.client.OVTRemoteManagedApp;
import com.briratra.common.monitor.udp.MonitorClient;
import com.briratra.common.monitor.util.MonitorConfig;

import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class OVTRemoteManagedDBMonitor extends OVTRemoteManagedApp {
	private static Logger logger = Logger.getLogger(OVTRemoteManagedDBMonitor.class.getName());
	private App app;
	private MonitorClient.Conf conf;

	public void initialize() {
		app = new App("DBMonitor", MonitorConfig.getInstance().getDBMonitorSubSystemName());
		app.addCareTask("specialTask","appData/db.tablespace");
		app.addCareTask("generalTask","db");
        
		conf = new MonitorClient.Conf(this, OVTConfig.getInstance().getMonitorServerIP(),
				OVTConfig.getInstance().getMonitorServerPort());
	}

	public MonitorClient.Conf getConf() {
		return conf;
	}

	public void doNotify(String id, String parameter) {
		logger.debug("MMSCRemoteManagedSysMonitor doNotify called--id:" + id + " parameter:" + parameter);
		if (id.equals("MONITOR_CONF")) {
			MonitorConf.getInstance().refresh();
			// Requires the singleton created in DBMonitor.main; the polling thread notices the new
			// object by reference on its next cycle.
			TableSpaceMonitor.getInstance().setMonitorConf(
					MonitorConf.getInstance().getConf("generalTask", "db"));
		}
	}

	public String getAppData(String dataId, String arg) {
		if (logger.isDebugEnabled()) {
			logger.debug("getAppData(" + dataId + "," + arg + ")");
		}

		try {
			if (dataId.equals("db.tablespace")) {
				Map freeSpaces = TableSpaceMonitor.getFreeSpace();
				Map tablespaceBytes = TableSpaceMonitor.getTablespaceBytes();
				
				StringBuffer result=null;
				
				Iterator iter = freeSpaces.keySet().iterator();
				while (iter.hasNext()) {
					String name = iter.next().toString();
					if(!tablespaceBytes.containsKey(name)){
						continue;
					}
					int freeSpace = (Integer)(freeSpaces.get(name));
					int bytes = (Integer)(tablespaceBytes.get(name));
					
					if(result==null){
						result=new StringBuffer();
					}else{
						result.append("~");
					}
					
					// Each entry is name, free MB and total MB, joined by "~", e.g.
					// "USERS$250$1000~SYSTEM$12$500"; order follows HashMap iteration.
					result.append(name+"$"+freeSpace+"$"+bytes);
				}
				// With no tablespace in both maps, result is null here; the thrown exception falls
				// to the catch and "" is returned, as for any other dataId.
				return result.toString();
				
			}
			

		} catch (Exception e) {
		}
		return "";
	}

	public App getApp() {
		return app;
	}
}
