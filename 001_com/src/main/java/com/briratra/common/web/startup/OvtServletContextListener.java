/*
 * Brings the web application up when the servlet context starts. It blocks until a test query
 * succeeds, switching between the main and backup data source after repeated failures, then starts
 * a connection-check thread that is handed this object. It then runs database initialization,
 * plugin sync, the configured startup classes, a resource reload, the function-tree load, an
 * optional database-update notifier thread and the scheduler, in that order. INIT_DB, SYNC_PLUGINS
 * and CHECK_DB_UPDATE gate the optional steps.
 */
package com.briratra.common.web.startup;

import com.briratra.common.db.conn.DBConnCheckThread;
import com.briratra.common.db.conn.IDBConnCheckListener;
import com.briratra.common.db.conn.IDBConnValidate;
import com.briratra.common.db.updaterecord.IUpdateListener;
import com.briratra.common.db.updaterecord.UpdateRecord;
import com.briratra.common.db.updaterecord.UpdateRecordNotifyThread;
import com.briratra.common.db.updaterecord.UpdateRecordsPool;
import com.briratra.common.web.extentpoint.IDbUpdateNotifyExtentPoint;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.DataSourceUtils;
import com.briratra.common.web.general.UtilDAO;
import com.briratra.common.web.hibernate.HibernateSessionFactory;
import com.briratra.common.web.plugins.common.Plugins;
import com.briratra.common.web.plugins.extentpoint.ExtentionRegistry;
import com.briratra.common.web.plugins.extentpoint.IExtentPoint;
import com.briratra.common.web.rights.memoryright.Rights;
import com.briratra.common.web.scheduler.Scheduler;
import com.briratra.common.web.util.OAMPResourceUtil;
import com.briratra.idtv.common.web.init.database.bo.InitBO;

import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;

/**
 * <p>Description:启动监听器</p>
 */

public class OvtServletContextListener implements ServletContextListener, IDBConnValidate,IDBConnCheckListener {
    private static Logger logger = Logger.getLogger(OvtServletContextListener.class);
    /**
     * Started only after the first successful check; it is given this object both as its
     * IDBConnValidate and as its IDBConnCheckListener.
     */
    private DBConnCheckThread dbConnCheckThread;
    /**
     * Consecutive failed checks since the last success or data-source switch; isLive sets it back
     * to 0 on success.
     */
    private int dbErrorCount = 0;
    /**
     * Static, so getContextRealPath works without an instance; empty until contextInitialized
     * runs, and null if ServletContext.getRealPath cannot map "/" to a real directory.
     */
    private static String contextRealPath = "";

    public OvtServletContextListener() {

    }

    public void contextDestroyed(ServletContextEvent sce) {
    	logger.info("OvtServletContextListener contextDestroyed");
    }
    /**
     * All steps share one try block, so an exception in any step is logged by the final catch and
     * every later step, the scheduler start included, is skipped.
     */
    public void contextInitialized(ServletContextEvent sce) {
        try {
            ServletContext srvc = sce.getServletContext();
            
            contextRealPath = srvc.getRealPath("/");

            // Retries immediately until the test query succeeds; each failure goes to
            // connAbnormal, so every fourth failure in a row flips between main and backup data
            // source.
            while (!isLive()) {
                logger.warn("数据库连接失败！");

                connAbnormal();
            }

            dbErrorCount = 0;

            dbConnCheckThread = new DBConnCheckThread(this, this);
            dbConnCheckThread.start();

            // A flag enables its step when the key is absent (null) or exactly "true"; the compare
            // is case-sensitive, so "TRUE" disables it too. The values are read once, before the
            // reload below.
            String initDbFlag = OAMPResourceUtil.getString("INIT_DB");
            String syncPluginFlag = OAMPResourceUtil.getString("SYNC_PLUGINS");
            String checkDbUpdateFlag = OAMPResourceUtil.getString("CHECK_DB_UPDATE");

            if (initDbFlag == null || initDbFlag.equals("true")) {
                logger.info("Start initializing database......");
                InitBO.getInstance().initDataBase();
            }

            logger.info("startup init...");
            
            // Runs before the next block, which hands the synced plugins' Hibernate classes to the
            // session factory.
            if (syncPluginFlag == null || syncPluginFlag.equals("true")) {
                logger.info("syncLocalPlugins...");
                Plugins.getInstance().syncLocalPlugins();
                Plugins.getInstance().postSyncLocalPlugins();
            }
            
            if (syncPluginFlag == null || syncPluginFlag.equals("true")) {
                logger.info("setCustomHibernateClasses...");
                HibernateSessionFactory.setCustomHibernateClasses(Plugins.getInstance().getHibernateClasses());
            }

            // The context init parameter wins; the resource setting is read only when that
            // parameter is not set.
            String startupFuncs = srvc.getInitParameter("STARTUP_FUNCS");

            if (startupFuncs == null) {
                startupFuncs = OAMPResourceUtil.getString("STARTUP_FUNCS");
            }

            if (startupFuncs != null) {
                // Names are split on ';' and not trimmed; empty tokens are dropped, so "a.X;;b.Y;"
                // yields two classes, run in listed order.
                StringTokenizer tokens = new StringTokenizer(startupFuncs, ";");
                String startupClass;

                while (tokens.hasMoreTokens()) {
                    startupClass = tokens.nextToken();
                    try {
                        // Each class needs a public no-argument constructor and must implement
                        // IStartupFunc; an exception from loading, casting or execute ends only
                        // that class, unlogged, and the loop moves on.
                        IStartupFunc startupFunc = (IStartupFunc) Class.forName(startupClass).newInstance();

                        startupFunc.execute(srvc);
                    } catch (Exception e1) {
                    } 
                }

            }

            // Runs after the startup classes; the three flags read above keep their earlier
            // values.
            OAMPResourceUtil.reload();
            
            // With plugin sync on, the function-tree load sits between the plugins' pre and post
            // hooks; Rights.loadFunc_hash runs either way.
            if (syncPluginFlag == null || syncPluginFlag.equals("true")) {
                Plugins.getInstance().preLoadFuncTree();
            }
            Rights.loadFunc_hash();
            if (syncPluginFlag == null || syncPluginFlag.equals("true")) {
                Plugins.getInstance().postLoadFuncTree();
            }
           
            
            if (checkDbUpdateFlag == null || checkDbUpdateFlag.equals("true")) {
                logger.info("start check dbupdate...");
	            // Each time the pool is passed in, every extension registered at
	            // "WebFrame.DBUPDATE.notify" receives only records for the tables it names.
	            UpdateRecordNotifyThread nodifyThread = new UpdateRecordNotifyThread(new IUpdateListener(){
	
	                public void setUpdateRecordsPool(
	                        UpdateRecordsPool pool) {
	                    List<IExtentPoint> extList=ExtentionRegistry.findExtentions("WebFrame.DBUPDATE.notify");
	                    if(extList!=null){
	                       for(int i=0;i<extList.size();i++){
	                           IExtentPoint ext=extList.get(i);
	                           if(ext instanceof IDbUpdateNotifyExtentPoint){
	                              Set<String> tableNames= ((IDbUpdateNotifyExtentPoint) ext).getCaredTableNames();
	                              Map<String,List<UpdateRecord>> recordsMap=new HashMap<String,List<UpdateRecord>>();
	                              // Example: an extension naming {A, B} while the pool holds two
	                              // records for A and none for B gets {A: those two records}.
	                              for(String tableName:tableNames){
	                                  List<UpdateRecord> records=pool.getUpdateRecords(tableName);
	                                  if(records!=null&&records.size()>0){
	                                	  recordsMap.put(tableName, records);
	                                  }
	                              }
	                              
	                              // An extension with no matching records gets no call; one whose
	                              // updateNotify throws is logged and the loop goes on.
	                              if(recordsMap.size()>0){
	                            	  try{
	                            		  ((IDbUpdateNotifyExtentPoint) ext).updateNotify(recordsMap);
	                            	  }catch(Exception e){
	                            		  logger.info("db update notify error", e);
	                            	  }
	                              }
	                              
	                            }
	                       }
	                    }
	                }
	
	            });
	            nodifyThread.start();
            }
            // Reached only when every earlier step finished without throwing.
            Scheduler.startup();
        } catch (Exception e1) {
            logger.error("", e1);
        }
    }
                
    public static String getContextRealPath(){
    	return contextRealPath;
    }
    /**
     * Runs a test query on a connection from UtilDAO; any exception while getting the transaction,
     * connection or statement, or from the query, yields false.
     */
    public boolean isLive() {
	    Connection conn = null;
	    DAOTransaction tr = null;
	    Statement stat = null;
	    try {
		    tr = UtilDAO.getDAOTransaction();
		    conn = tr.getConnection();
		    stat = conn.createStatement();
		    stat.executeQuery("select count(1) from dual");        
        } catch(Exception e) {
    	    return false;
        } finally {
    	    // Runs on both outcomes, including the early false; failures while closing, such as a
    	    // statement never created, are swallowed.
    	    try {
    		    stat.close();
    	    } catch(Exception e1) {}
    	    try {
    		    UtilDAO.closeConnection(tr);            
    	    } catch(Exception e) {}
        }
        // Reached only on success, so one good check clears any run of failures.
        dbErrorCount = 0;
        logger.info("数据库连接检测成功");
        return true;
    }
    
    public void connAbnormal() {
        dbErrorCount++;
        logger.info("数据库连接检测失败");
        // Trace: calls 1 to 3 only log; call 4 raises the count to 4, flips the data source and
        // resets to 0, so the next switch needs four more failures.
        if (dbErrorCount > 3) {
            boolean isUsingBakDS = DataSourceUtils.isUsingBakDS();

            if (isUsingBakDS) {
                logger.warn("备用数据库连接失败，切换到主数据库");
            } else {
                logger.warn("主数据库连接失败，切换到备用数据库");
            }

            // The data-source utility and the Hibernate factory are flipped together so both use
            // the same side.
            DataSourceUtils.setUsingBakDS(!isUsingBakDS);
            HibernateSessionFactory.setUsingBakConfig(!isUsingBakDS);
            dbErrorCount = 0;
        }
    }

}
