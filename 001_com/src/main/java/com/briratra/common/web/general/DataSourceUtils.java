/*
 * Builds and caches pooled JDBC DataSources by name, plus one monitor pool. getDataSource fills
 * dataSourceMap lazily through initDataSource, which reads settings from SystemUtils and either
 * builds a Commons DBCP BasicDataSource or looks one up through JNDI, also registering an optional
 * "<name>.bak" backup. The no-argument getters serve the configured default name and switch to its
 * backup only when usingBakDS and existBakDS are both true. The connection helpers wrap
 * SQLException in DataAccessException, and UtilDAO unwraps it again.
 */
package com.briratra.common.web.general;

import com.briratra.common.monitor.util.MonitorConfig;
import com.briratra.common.web.startup.StartUpTool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Logger;

import sitech.www.frame.dao.DataAccessException;
import sitech.www.frame.util.SystemUtils;

public class DataSourceUtils {
	private static Logger logger = Logger.getLogger(DataSourceUtils.class);	
    /**
     * Set from outside through setUsingBakDS; only the no-argument getDataSource reads it.
     */
    private static boolean usingBakDS = false;
    /**
     * Becomes true once any name's backup pool is registered and is never reset, so one flag
     * covers all names.
     */
    private static boolean existBakDS = false;    

	public static boolean isUsingBakDS() {
		return usingBakDS;
	}

	public static void setUsingBakDS(boolean usingBakDS) {
		DataSourceUtils.usingBakDS = usingBakDS;
	}

	/**
	 * Check-then-init: the null test is made again inside the lock, so only the first of threads
	 * that arrive together builds the pools.
	 */
	public static DataSource getDataSource(String dsName) throws DataAccessException {
		if(dataSourceMap.get(dsName) == null) {
			synchronized(DataSourceUtils.class) {
				if(dataSourceMap.get(dsName) == null)
					initDataSource(dsName);
			}
		}
		// initDataSource puts dsName into the map before it returns normally; if it throws before
		// that put, nothing is cached and the next call tries again.
		return dataSourceMap.get(dsName);
	}
	public static DataSource getDataSource() throws DataAccessException {
		// The backup key is normally filled while dsName itself is initialised; since existBakDS
		// covers all names, another name's backup also enables this branch.
		if(usingBakDS&&existBakDS)
			return getDataSource(dsName + ".bak");
		else
			return getDataSource(dsName);
	}
	/**
	 * Null until the first initDataSource call, the only place that assigns it; each later call
	 * replaces it.
	 */
	public static DataSource getMonitorDataSource() {
		return monitorDataSource;
	}
	/**
	 * Order: rebuild the monitor pool, then the DBCP branch if enabled, else the JNDI branch, else
	 * throw; DBCP wins when both flags are set because its branch returns.
	 */
	private static void initDataSource(String dsName) throws DataAccessException {
		// The monitor pool's limits are fixed: at most 2 active connections, a 5 ms borrow wait, 5
		// idle, validated on borrow and while idle; only driver, user, password and URL come from
		// MonitorConfig.
		BasicDataSource monitorDS = new BasicDataSource();
		monitorDS.setDriverClassName(MonitorConfig.getInstance().getDBDriver());
		monitorDS.setUsername(MonitorConfig.getInstance().getDBUserName());
		monitorDS.setPassword(MonitorConfig.getInstance().getDBPassword());
		monitorDS.setUrl(MonitorConfig.getInstance().getDBURL());
		monitorDS.setMaxActive(2);
		monitorDS.setMaxWait(5L);
		monitorDS.setMaxIdle(5);
		monitorDS.setTestWhileIdle(true);
		monitorDS.setTestOnBorrow(true);
		monitorDS.setValidationQuery("select * from sysapp");
		// HSQLDB and EXT_HSQLDB are placeholders for an embedded file database under the web
		// application's real path: with real path /app and separator /, HSQLDB gives
		// jdbc:hsqldb:file:/app/common/hsqldb/framedb, EXT_HSQLDB uses common_extends, and the
		// configured driver, user and password are overridden.
		if (monitorDS.getUrl().equals("HSQLDB")) {
			String pathSeparator = System.getProperty("file.separator");
			String dbPath = StartUpTool.getContextRealPath() + pathSeparator + "common"
					+ pathSeparator + "hsqldb" + pathSeparator + "framedb";
			monitorDS.setUrl("jdbc:hsqldb:file:" + dbPath);
			monitorDS.setDriverClassName("org.hsqldb.jdbcDriver");
			monitorDS.setUsername("sa");
			monitorDS.setPassword("");
		} else if (monitorDS.getUrl().equals("EXT_HSQLDB")) {
			String pathSeparator = System.getProperty("file.separator");
			String dbPath = StartUpTool.getContextRealPath() + pathSeparator + "common_extends"
					+ pathSeparator + "hsqldb" + pathSeparator + "framedb";
			monitorDS.setUrl("jdbc:hsqldb:file:" + dbPath);
			monitorDS.setDriverClassName("org.hsqldb.jdbcDriver");
			monitorDS.setUsername("sa");
			monitorDS.setPassword("");
		}
		monitorDataSource = monitorDS;
		if(isDBCP){
			// Every key is this prefix plus a suffix, so for a name such as main the driver comes
			// from DBCP.DataSource.main.driver.
			String dbcpDsName = "DBCP.DataSource." + dsName;
			BasicDataSource dbcpDS = new BasicDataSource();
			dbcpDS.setDriverClassName(
				SystemUtils.getConfig(dbcpDsName + ".driver"));
			dbcpDS.setUsername(SystemUtils.getConfig(dbcpDsName + ".username"));
			dbcpDS.setPassword(SystemUtils.getConfig(dbcpDsName + ".password"));
			String url = SystemUtils.getConfig(dbcpDsName + ".url");
			// Same placeholder substitution as for the monitor pool; setUrl comes after it, so the
			// pool uses the substituted value.
			if (url.equals("HSQLDB")) {
				String pathSeparator = System.getProperty("file.separator");
				String dbPath = StartUpTool.getContextRealPath() + pathSeparator + "common"
						+ pathSeparator + "hsqldb" + pathSeparator + "framedb";
				url = "jdbc:hsqldb:file:" + dbPath;
				dbcpDS.setDriverClassName("org.hsqldb.jdbcDriver");
				dbcpDS.setUsername("sa");
				dbcpDS.setPassword("");
			} else if (url.equals("EXT_HSQLDB")) {
				String pathSeparator = System.getProperty("file.separator");
				String dbPath = StartUpTool.getContextRealPath() + pathSeparator + "common_extends"
						+ pathSeparator + "hsqldb" + pathSeparator + "framedb";
				url = "jdbc:hsqldb:file:" + dbPath;
				dbcpDS.setDriverClassName("org.hsqldb.jdbcDriver");
				dbcpDS.setUsername("sa");
				dbcpDS.setPassword("");
			}
			dbcpDS.setUrl(url);
			// maxactive, maxwait and maxIdle are required: a missing or non-numeric value makes
			// Integer.parseInt throw, leaving initDataSource before this pool is put into the map.
			dbcpDS.setMaxActive(
				Integer.parseInt(SystemUtils.getConfig(dbcpDsName + ".maxactive")));
			dbcpDS.setMaxWait(
				Integer.parseInt(SystemUtils.getConfig(dbcpDsName + ".maxwait")));
			dbcpDS.setMaxIdle(
				Integer.parseInt(SystemUtils.getConfig(dbcpDsName + ".maxIdle")));
		    // Boolean.valueOf gives false for anything other than true in any case; the
		    // testWhileBorrow key drives setTestOnBorrow.
		    boolean testWhileIdle = Boolean.valueOf(SystemUtils.getConfig(dbcpDsName + ".testWhileIdle")).booleanValue();
		    dbcpDS.setTestWhileIdle(testWhileIdle);
		    
		    boolean testWhileBorrow = Boolean.valueOf(SystemUtils.getConfig(dbcpDsName + ".testWhileBorrow")).booleanValue();
		    dbcpDS.setTestOnBorrow(testWhileBorrow);
		    // The validation query is read only when testWhileIdle is true; testOnBorrow alone
		    // does not load it.
		    if (testWhileIdle)
		      dbcpDS.setValidationQuery(SystemUtils.getConfig(dbcpDsName + ".validationQuery"));
			// Each abandoned-connection setting is applied only when non-empty; any exception
			// here, such as a non-numeric timeout, is logged and skips the rest of the block, but
			// the pool is still registered.
			try {
				String removeAbandoned = SystemUtils.getConfig(dbcpDsName + ".removeAbandoned");
	    		if(removeAbandoned != null && removeAbandoned.length()>0)
	    			dbcpDS.setRemoveAbandoned(Boolean.valueOf(removeAbandoned).booleanValue());
	    		String removeAbandonedTimeout = SystemUtils.getConfig(dbcpDsName + ".removeAbandonedTimeout");
	    		if(removeAbandonedTimeout != null && removeAbandonedTimeout.length()>0)
	    			dbcpDS.setRemoveAbandonedTimeout(Integer.parseInt(removeAbandonedTimeout));
				String logAbandoned = SystemUtils.getConfig(dbcpDsName + ".logAbandoned");
	    		if(logAbandoned != null && logAbandoned.length()>0)
	    			dbcpDS.setLogAbandoned(Boolean.valueOf(logAbandoned).booleanValue());			    		
			} catch(Exception ex) {
				logger.error("找不到removeAbandoned参数", ex);
			}  
			// The primary is cached before the backup is read, so if building the backup throws,
			// later calls get the primary from the map and never retry the backup.
			dataSourceMap.put(dsName, dbcpDS);
		
			dbcpDsName = "DBCP.DataSource." + dsName + ".bak";
			url = SystemUtils.getConfig(dbcpDsName + ".url");
			// A backup exists only when DBCP.DataSource.<name>.bak.url is set; its other keys
			// follow the primary's rules and it is cached under <name>.bak.
			if(url != null){
				BasicDataSource bakDbcpDS = new BasicDataSource();
				bakDbcpDS.setDriverClassName(
					SystemUtils.getConfig(dbcpDsName + ".driver"));
				bakDbcpDS.setUsername(SystemUtils.getConfig(dbcpDsName + ".username"));
				bakDbcpDS.setPassword(SystemUtils.getConfig(dbcpDsName + ".password"));
				if (url.equals("HSQLDB")) {
					String pathSeparator = System.getProperty("file.separator");
					String dbPath = StartUpTool.getContextRealPath() + pathSeparator + "common"
							+ pathSeparator + "hsqldb" + pathSeparator + "framedb";
					url = "jdbc:hsqldb:file:" + dbPath;
					bakDbcpDS.setDriverClassName("org.hsqldb.jdbcDriver");
					bakDbcpDS.setUsername("sa");
					bakDbcpDS.setPassword("");
				} else if (url.equals("EXT_HSQLDB")) {
					String pathSeparator = System.getProperty("file.separator");
					String dbPath = StartUpTool.getContextRealPath() + pathSeparator + "common_extends"
							+ pathSeparator + "hsqldb" + pathSeparator + "framedb";
					url = "jdbc:hsqldb:file:" + dbPath;
					bakDbcpDS.setDriverClassName("org.hsqldb.jdbcDriver");
					bakDbcpDS.setUsername("sa");
					bakDbcpDS.setPassword("");
				}
				bakDbcpDS.setUrl(url);
				bakDbcpDS.setMaxActive(
					Integer.parseInt(SystemUtils.getConfig(dbcpDsName + ".maxactive")));
				bakDbcpDS.setMaxWait(
					Integer.parseInt(SystemUtils.getConfig(dbcpDsName + ".maxwait")));
				bakDbcpDS.setMaxIdle(
						Integer.parseInt(SystemUtils.getConfig(dbcpDsName + ".maxIdle")));
			    testWhileIdle = Boolean.valueOf(SystemUtils.getConfig(dbcpDsName + ".testWhileIdle")).booleanValue();
			    bakDbcpDS.setTestWhileIdle(testWhileIdle);
			    
			    testWhileBorrow = Boolean.valueOf(SystemUtils.getConfig(dbcpDsName + ".testWhileBorrow")).booleanValue();
			    bakDbcpDS.setTestOnBorrow(testWhileBorrow);
			    if (testWhileIdle)
			      bakDbcpDS.setValidationQuery(SystemUtils.getConfig(dbcpDsName + ".validationQuery"));
				try {
					String removeAbandoned = SystemUtils.getConfig(dbcpDsName + ".removeAbandoned");
		    		if(removeAbandoned != null && removeAbandoned.length()>0)
		    			bakDbcpDS.setRemoveAbandoned(Boolean.valueOf(removeAbandoned).booleanValue());
		    		String removeAbandonedTimeout = SystemUtils.getConfig(dbcpDsName + ".removeAbandonedTimeout");
		    		if(removeAbandonedTimeout != null && removeAbandonedTimeout.length()>0)
		    			bakDbcpDS.setRemoveAbandonedTimeout(Integer.parseInt(removeAbandonedTimeout));
					String logAbandoned = SystemUtils.getConfig(dbcpDsName + ".logAbandoned");
		    		if(logAbandoned != null && logAbandoned.length()>0)
		    			bakDbcpDS.setLogAbandoned(Boolean.valueOf(logAbandoned).booleanValue());			    		
				} catch(Exception ex) {
					logger.error("找不到removeAbandoned参数", ex);
				}  
				dataSourceMap.put(dsName + ".bak", bakDbcpDS);			
				existBakDS=true;
			}			
			return;
		}
		
		if(isAppServer){
			Context initCtx = null;
			String dsJndiName = null;
			DataSource ds;
			try {
				initCtx = new InitialContext();
				// The JNDI name comes from AppServer.DataSource.<name>.jndi; a failed lookup is
				// wrapped in DataAccessException and nothing is cached.
				dsJndiName = SystemUtils.getConfig("AppServer.DataSource." + dsName + ".jndi");
				System.out.println("lookup DataSource, dsJndiName=" + dsJndiName);
				ds = (DataSource)initCtx.lookup(dsJndiName);
			} catch (NamingException ex) {
				throw new DataAccessException("Naming exception in JNDIConnectionFactory looking up data source [" +
						dsName + "]", ex);
			}
			// A failure while closing the context also throws, so the DataSource just found is
			// dropped uncached.
			try {
				if (initCtx != null) {
					initCtx.close();
				}
			}
			catch (NamingException ex) {
				throw new DataAccessException("Naming exception closing context in JNDIConnectionFactory.getConnection", ex);
			}
			dataSourceMap.put(dsName, ds);
	
			// An optional backup is looked up the same way from
			// AppServer.DataSource.<name>.bak.jndi and cached under <name>.bak.
			dsJndiName = SystemUtils.getConfig("AppServer.DataSource." + dsName + ".bak.jndi");
			if(dsJndiName != null){
				try {
					initCtx = new InitialContext();
					System.out.println("lookup DataSource, dsJndiName=" + dsJndiName);
					ds = (DataSource)initCtx.lookup(dsJndiName);
				} catch (NamingException ex) {
					throw new DataAccessException("Naming exception in JNDIConnectionFactory looking up data source [" +
							dsName + "]", ex);
				}
				try {
					if (initCtx != null) {
						initCtx.close();
					}
				}
				catch (NamingException ex) {
					throw new DataAccessException("Naming exception closing context in JNDIConnectionFactory.getConnection", ex);
				}
				dataSourceMap.put(dsName + ".bak", ds);
				existBakDS=true;
			}
			return;
		}
		// Reached when neither DBCP.DataSource nor AppServer.DataSource is true; the monitor pool
		// has already been replaced by then.
		throw new DataAccessException("no any valid DataSource");

	}

	/**
	 * The SQLException becomes the cause of the DataAccessException, which UtilDAO unwraps.
	 */
	public static Connection getConnection(DataSource ds)
		throws DataAccessException {
		try {
			return ds.getConnection();
		} catch (SQLException ex) {
			throw new DataAccessException("DataSource " + ds, ex);
		}
	}

	public static Connection getConnection() throws DataAccessException {
		return getConnection(getDataSource());
	}
	
	public static void closeConnection(Connection conn)
			throws DataAccessException {
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException ex) {
				throw new DataAccessException("error occured at " +
						"closing jdbc connection", ex);
			}
		}
	}

	/**
	 * Rollback failures are only logged, unlike UtilDAO.rollback, which rethrows them.
	 */
	public static void rollback(Connection conn) {
		if (conn != null) {
			try {
				conn.rollback();
			} catch (SQLException ex) {
				logger.error(ex);
			}
		}
	}
	
	/**
	 * Read once from SystemUtils when the class initialises; any value other than true, ignoring
	 * case, turns this branch off.
	 */
	private static boolean isDBCP = Boolean.valueOf(SystemUtils.getConfig("DBCP.DataSource")).booleanValue();
	private static boolean isAppServer = Boolean.valueOf(SystemUtils.getConfig("AppServer.DataSource")).booleanValue();
	/**
	 * Default name for the no-argument getters; its backup is looked up as dsName + ".bak".
	 */
	private static String dsName = SystemUtils.getConfig("DefaultDataSourceName");
	/**
	 * Each get or put is atomic; the check-and-build in getDataSource relies on the class lock
	 * instead.
	 */
	private static Map<String,DataSource> dataSourceMap = Collections.synchronizedMap(new HashMap<String,DataSource>());
	private static DataSource monitorDataSource;
}
