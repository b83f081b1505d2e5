/*
 * Keeps a database monitoring process alive. main connects a remote-management client, starts a
 * keep-alive thread and a tablespace polling thread, then blocks until a command port asks it to
 * exit. The poller reports through dataToReport, which forwards over the shared static
 * selfMonitor, so selfMonitor is created before the poller starts. Shutdown stops the poller,
 * disconnects selfMonitor and ends the JVM.
 */
package com.briratra.common.monitor.db;

import com.briratra.common.app.CommandWrapper;
import com.briratra.common.monitor.client.MonitorConf;
import com.briratra.common.monitor.client.SendDataVO;
import com.briratra.common.monitor.util.MonitorConfig;

import java.sql.Driver;
import java.sql.DriverManager;

import org.apache.log4j.Logger;

public class DBMonitor implements Runnable, IDataReport { 
	private static Logger logger = Logger.getLogger(DBMonitor.class.getName());

	static OVTRemoteManagedDBMonitor selfMonitor;
	private boolean isWorking = true;
	private boolean stopFinished = false;
	private Integer waitObj = new Integer(0);
	
	private static TableSpaceMonitor dbMonitorChild;

	static {
		//加载Oracle Driver
		try {
			// Registration failure is only logged, so startup continues without the driver.
			DriverManager.registerDriver((Driver) Class.forName("oracle.jdbc.OracleDriver").newInstance());
		} catch (Exception e) {
			logger.fatal("Oracle Driver is not found!");
		}
	}

	public void dataToReport(SendDataVO data) {
		try {
			// Send errors are dropped, so one failed report never breaks the polling loop that
			// called it.
			selfMonitor.sendData(data);
		} catch (Exception ee) {
		}
	}

	public void myStop() {
		isWorking = false;
		synchronized (waitObj) {
			// Wakes run from its timed wait so it sees isWorking false at once, not after up to 10
			// seconds.
			waitObj.notify();
		}
	}

	public boolean isStopFinished() {
		return stopFinished;
	}

	public void run() {
		// 主线程等待
		while (isWorking) {
			try {
				synchronized (waitObj) {
					waitObj.wait(10000);
				}
			} catch (Exception e) {
			}
		}
		stopFinished = true;
	}

	public static void main(String[] args) {
		logger.info("MMSC DB Monitor Starting...");
		selfMonitor = new OVTRemoteManagedDBMonitor();
		
		// 启动主线程
		DBMonitor dbMonitor = new DBMonitor();
		new Thread(dbMonitor).start();
		
	    Runtime rt = Runtime.getRuntime();
	    long isDebug=0;
	    // Free heap in whole megabytes, e.g. 268435456 bytes gives 256.
	    isDebug=rt.freeMemory()/1024/1024;	    
	            
	   logger.warn("current JVM free memory ="+isDebug+"M");
		

		// 启动主线程的子业务线程
		dbMonitorChild = TableSpaceMonitor.getInstance(dbMonitor,
				"generalTask", "db", MonitorConf.getInstance()
						.getConf("generalTask", "db"));
		dbMonitorChild.start();

		logger.fatal("MMSC DB Monitor started OK!");
	
		CommandWrapper command = null;
		command = new CommandWrapper(MonitorConfig.getInstance().getDBMonitorWrappedPort());
		
		// 命令中心等待退出命令
		command.wait2Exit();

		// 此处先停掉子任务线程
		try {
			dbMonitorChild.myStop();
			if (logger.isDebugEnabled()) {
				logger.debug("MMSC D Monitor stopped");
			}
			selfMonitor.stop();
			if (logger.isDebugEnabled()) {
				logger.debug("MMSC DB Monitor SelfMonitor Disconnected");
			}
		} catch (Throwable t) {
			logger.error("MMSC DB Monitor exit failed.", t);
		}

		logger.fatal("MMSC DB Monitor exited.");
		System.exit(0);
	}
}
