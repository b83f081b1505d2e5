/*
 * Polls an Oracle database for per-tablespace allocated and free megabytes and reports each
 * tablespace whose used share reaches a configured percentage. The two static query methods each
 * open their own connection and return a name-to-megabytes map; getAppData also calls them on
 * demand. A single instance, created by the four-argument getInstance, runs as a thread that
 * rereads its interval and alarmRatio options whenever setMonitorConf swaps in a new configuration
 * object. It reports through the IDataReport it was given, and myStop ends the loop after the
 * current sleep.
 */
package com.briratra.common.monitor.db;

import com.briratra.common.monitor.adapter.GeneralMonitorConf;
import com.briratra.common.monitor.client.SendDataVO;
import com.briratra.common.monitor.exception.DBOperException;
import com.briratra.common.monitor.util.MonitorConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class TableSpaceMonitor extends Thread {
	private static Logger logger = Logger.getLogger(TableSpaceMonitor.class.getName());

	private IDataReport report;
	private String taskId;
	private String subType;
	private boolean isWorking = true;
	private GeneralMonitorConf monitorConf = null;

	// 单例化管理
	private static TableSpaceMonitor instance;

	public static TableSpaceMonitor getInstance() {
		return instance;
	}

	public static TableSpaceMonitor getInstance(IDataReport report, String taskId, String subType,
			GeneralMonitorConf monitorConf) {
		// Each call replaces the singleton, so the no-argument getInstance returns the most
		// recently created monitor, or null before any.
		instance = new TableSpaceMonitor(report, taskId, subType, monitorConf);
		return instance;
	}

	
	public static Map<String,Integer>  getFreeSpace() throws DBOperException {
		logger.info("getting tablespace freeSpace from db");
		Map<String,Integer> result=new HashMap<String,Integer>();
		
		// Sums free extents per tablespace and converts bytes to megabytes.
		String sqlString = "select tablespace_name tablespace_name ,"
				+ "sum(bytes)/1024/1024 freeSpace "
				+ "from dba_free_space group by tablespace_name ";

		Connection dbcon = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// A new connection is opened on every call, using the URL and credentials from
			// MonitorConfig.
			dbcon = DriverManager.getConnection(MonitorConfig.getInstance().getDBURL(),
					MonitorConfig.getInstance().getDBUserName(), MonitorConfig.getInstance().getDBPassword());
			stmt = dbcon.prepareStatement(sqlString);
			rs = stmt.executeQuery();
			while (rs.next()) {
				String  tableSpaceName=rs.getString(1);
				int  freespace=rs.getInt(2);
				result.put(tableSpaceName,new Integer(freespace));
			}
			rs.close();
			stmt.close();
		} catch (Exception e) {
			// Failures are logged, not thrown, so the caller receives whatever rows were read,
			// possibly an empty map.
			logger.error("getFreeSpace", e);
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
			} catch (Exception eclose) {
				logger.error("db resource release error", eclose);
			}
		} finally {
			try {
				if (dbcon != null) {
					dbcon.close();
					dbcon = null;
				}
			} catch (Exception eclose) {
				logger.error("db resource release error", eclose);
			}
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception eclose) {
				logger.error("db resource release error", eclose);
			}
			
		}
		
		return result;
	}
	
	public static Map<String,Integer>  getTablespaceBytes() throws DBOperException {
		logger.info("getting TablespaceBytes from db");
		Map<String,Integer> result=new HashMap<String,Integer>();
		
		// Same shape as getFreeSpace but totals each tablespace's data files, so keys may include
		// tablespaces with no free-space row.
		String sqlString = "select tablespace_name tablespace_name ,"
				+ "sum(bytes)/1024/1024 bytes "
				+ "from dba_data_files group by tablespace_name ";

		Connection dbcon = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			dbcon = DriverManager.getConnection(MonitorConfig.getInstance().getDBURL(),
					MonitorConfig.getInstance().getDBUserName(), MonitorConfig.getInstance().getDBPassword());
			stmt = dbcon.prepareStatement(sqlString);
			rs = stmt.executeQuery();
			while (rs.next()) {
				String  tableSpaceName=rs.getString(1);
				int  bytes=rs.getInt(2);
				result.put(tableSpaceName,new Integer(bytes));
			}
			rs.close();
			stmt.close();
		} catch (Exception e) {
			logger.error("getTablespaceBytes", e);
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
			} catch (Exception eclose) {
				logger.error("db resource release error", eclose);
			}
		} finally {
			try {
				if (dbcon != null) {
					dbcon.close();
					dbcon = null;
				}
			} catch (Exception eclose) {
				logger.error("db resource release error", eclose);
			}
			try {
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception eclose) {
				logger.error("db resource release error", eclose);
			}
			
		}
		
		return result;
	}

	public void myStop() {
		// Checked only at the top of each cycle, so the thread may finish one more poll and one
		// interval sleep before it ends.
		isWorking = false;
	}

	private TableSpaceMonitor(IDataReport report, String taskId, String subType, GeneralMonitorConf monitorConf) {
		super();
		this.report = report;
		this.taskId = taskId;
		this.subType = subType;
		this.monitorConf = monitorConf;
	}

	public void run() {
		try {
			// Defaults of 10 seconds and 70 percent stay in force when an option is missing or not
			// an integer.
			int interval = 10;
			int alarmRatio = 70;
			GeneralMonitorConf currentMonitorConf = monitorConf;

			try {
				interval = Integer.parseInt(currentMonitorConf.getOptionValue("interval"));
			} catch (Exception e) {
			}
			try {
				alarmRatio = Integer.parseInt(currentMonitorConf.getOptionValue("alarmRatio"));
			} catch (Exception e) {

			}

			while (isWorking) {
				// Reference comparison: only a new object from setMonitorConf triggers a reread,
				// and an unparsable option keeps the previous value.
				if (currentMonitorConf != monitorConf) {
					currentMonitorConf = monitorConf;
					try {
						interval = Integer.parseInt(currentMonitorConf.getOptionValue("interval"));
					} catch (Exception e) {
					}
					try {
						alarmRatio = Integer.parseInt(currentMonitorConf.getOptionValue("alarmRatio"));
					} catch (Exception e) {

					}
				}
				
				try{
					Map freeSpaces = getFreeSpace();
					Map tablespaceBytes = getTablespaceBytes();
					
					Iterator iter = tablespaceBytes.keySet().iterator();
					while (iter.hasNext()) {
						String name = iter.next().toString();
						// Tablespaces with no free-space row have no free space left.
						int freeSpace = 0;
						if(freeSpaces.containsKey(name)){
							freeSpace = (Integer)(freeSpaces.get(name));
						}
						int bytes = (Integer)(tablespaceBytes.get(name));
						
						// The integer percent decides the alarm while the report carries the exact
						// value: 1000 MB with 301 free gives 699*100/1000 = 69, below 70, whereas
						// 250 free gives 75 and sends "name$75.0".
						if((bytes-freeSpace)*100/bytes >= alarmRatio){
							SendDataVO vo = new SendDataVO(taskId, subType, name+"$"+(bytes-freeSpace)*100.00/bytes);
							report.dataToReport(vo);	
						}
					}
		
				}catch(Exception e){
					// An error aborts only this cycle; the loop still sleeps and retries.
					logger.error("run error", e);
				}
			
				// sleep through the interval
				try {
					// interval is in seconds; an interrupt just cuts the sleep short.
					Thread.sleep(interval * 1000);
				} catch (Exception eee) {
				}
			}

		} catch (Exception e) {
			logger.error("db monitor error", e);
		}
	}

	public GeneralMonitorConf getMonitorConf() {
		return monitorConf;
	}

	public void setMonitorConf(GeneralMonitorConf monitorConf) {
		// Picked up by run at the start of its next cycle.
		this.monitorConf = monitorConf;
	}

}
