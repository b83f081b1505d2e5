/*
 * Servlet whose init brings the application up: it loops until a test query succeeds, switching
 * between main and backup data source after repeated failures, then starts a connection-check
 * thread handed this object. It then runs database initialization, plugin sync, configured startup
 * classes, a resource reload, the function-tree load, cache extension initialization, an optional
 * database-update notifier thread and the scheduler, in that order. INIT_DB, SYNC_PLUGINS and
 * CHECK_DB_UPDATE gate the optional steps. main starts only the connection-check thread, with no
 * servlet container.
 */
package com.briratra.common.web.startup;

import com.briratra.common.db.conn.DBConnCheckThread;
import com.briratra.common.db.conn.IDBConnCheckListener;
import com.briratra.common.db.conn.IDBConnValidate;
import com.briratra.common.db.updaterecord.IUpdateListener;
import com.briratra.common.db.updaterecord.UpdateRecord;
import com.briratra.common.db.updaterecord.UpdateRecordNotifyThread;
import com.briratra.common.db.updaterecord.UpdateRecordsPool;
import com.briratra.common.web.extentpoint.ICacheExtentPoint;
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
import com.briratra.idtv.common.web.init.database.bo.InitService;

import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;

/**
 * 系统启动执行类。
 */
public class StartUpTool extends HttpServlet implements IDBConnValidate, IDBConnCheckListener
{
	private static Logger logger = Logger.getLogger(StartUpTool.class);

	/**
	 * Started once the database is first reachable, receiving this object as validator and as
	 * check listener.
	 */
	private DBConnCheckThread dbConnCheckThread;
	/**
	 * Consecutive failed checks; cleared on any successful check and after each data-source
	 * switch.
	 */
	private int dbErrorCount = 0;
	/**
	 * Static, so getContextRealPath needs no instance; empty until init runs, null if getRealPath
	 * cannot map "/" to a real directory.
	 */
	private static String contextRealPath = "";
	private static final long serialVersionUID = -2003978533572024620L;

	/**
	 * Constructor of the object.
	 */
	public StartUpTool()
	{
		super();
	}

	/**
	 * Destruction of the servlet. <br>
	 */
	@Override
	public void destroy()
	{
		super.destroy();
	}
	public static String getContextRealPath(){
		return contextRealPath;
	}
	/**
	 * Any exception while obtaining the transaction, connection or statement, or while running the
	 * query, yields false.
	 */
	public boolean isLive()
	{
		Connection conn = null;
		DAOTransaction tr = null;
		Statement stat = null;
		try
		{
			tr = UtilDAO.getDAOTransaction();
			conn = tr.getConnection();
			stat = conn.createStatement();
			stat.executeQuery("select count(1) from dual");
		} catch (Exception e)
		{
			return false;
		} finally
		{
			// Runs on both outcomes; close failures, such as a statement that was never created,
			// are ignored.
			try
			{
				stat.close();
			} catch (Exception e)
			{
			}
			try
			{
				UtilDAO.closeConnection(tr);
			} catch (Exception e)
			{
			}
		}
		// Only reached on success, so one good check resets the failure run.
		dbErrorCount = 0;
		logger.info("数据库连接检测成功");
		return true;
	}

	public void connAbnormal()
	{
		dbErrorCount++;
		logger.info("数据库连接检测失败");
		// Example: failures 1 to 3 only log; the fourth flips main and backup and resets the count
		// to 0.
		if (dbErrorCount > 3)
		{
			boolean isUsingBakDS = DataSourceUtils.isUsingBakDS();
			if (isUsingBakDS)
			{
				logger.warn("备用数据库连接失败，切换到主数据库");
			} else
			{
				logger.warn("主数据库连接失败，切换到备用数据库");
			}
			// Data source and Hibernate configuration are switched together so they stay on the
			// same side.
			DataSourceUtils.setUsingBakDS(!isUsingBakDS);
			HibernateSessionFactory.setUsingBakConfig(!isUsingBakDS);
			dbErrorCount = 0;
		}

	}

	/**
	 * Initialization of the servlet. <br>
	 * 
	 * @exception ServletException
	 *                if an error occure
	 */
	@Override
	public void init() throws ServletException
	{
		// init has no surrounding try, so a runtime exception from any step leaves init and skips
		// all later steps.
		contextRealPath = getServletContext().getRealPath("/");

		// Retries immediately until the query succeeds; each fourth failure in a row switches data
		// source before the next attempt.
		while (!this.isLive())
		{
			logger.warn("数据库连接失败！");

			this.connAbnormal();
		}

		this.dbErrorCount = 0;

		this.dbConnCheckThread = new DBConnCheckThread(this, this);
		this.dbConnCheckThread.start();
		logger.info("dbConnCheckThread started");

		// Each step runs when its key is absent or exactly "true", case-sensitive; values are read
		// once, before the reload.
		String initDbFlag = OAMPResourceUtil.getString("INIT_DB");
		String syncPluginFlag = OAMPResourceUtil.getString("SYNC_PLUGINS");
		String checkDbUpdateFlag = OAMPResourceUtil.getString("CHECK_DB_UPDATE");

		if (initDbFlag == null || initDbFlag.equals("true"))
		{
			logger.info("Start initializing database......");
			InitService.getInstance().initDataBase();
		}

		logger.info("startup init...");

		if (syncPluginFlag == null || syncPluginFlag.equals("true"))
		{
			logger.info("syncLocalPlugins...");
			Plugins.getInstance().syncLocalPlugins();
			Plugins.getInstance().postSyncLocalPlugins();
		}

		if (syncPluginFlag == null || syncPluginFlag.equals("true"))
		{
			logger.info("setCustomHibernateClasses...");
			HibernateSessionFactory.setCustomHibernateClasses(Plugins.getInstance().getHibernateClasses());
		}

		// This servlet's own init parameter wins; the resource setting is the fallback.
		String startupFuncs = this.getServletConfig().getInitParameter("STARTUP_FUNCS");

		if (startupFuncs == null)
		{
			startupFuncs = OAMPResourceUtil.getString("STARTUP_FUNCS");
		}

		if (startupFuncs != null)
		{
			// Split on ';' without trimming; empty tokens are dropped, so "a.X;;b.Y" gives two
			// classes.
			StringTokenizer tokens = new StringTokenizer(startupFuncs, ";");
			String startupClass;

			while (tokens.hasMoreTokens())
			{
				startupClass = tokens.nextToken();
				try
				{
					// Needs a public no-argument constructor and IStartupFunc; any exception skips
					// only this class, unlogged.
					IStartupFunc startupFunc = (IStartupFunc) Class.forName(startupClass).newInstance();

					startupFunc.execute(this.getServletContext());
					logger.info("startup func " + startupClass + " executed");
				} catch (Exception e1)
				{
					
				}

			}

		}

		// The three flags read above keep their pre-reload values.
		OAMPResourceUtil.reload();

		// Rights.loadFunc_hash runs regardless; the plugin hooks wrap it only when sync is on.
		if (syncPluginFlag == null || syncPluginFlag.equals("true"))
		{
			Plugins.getInstance().preLoadFuncTree();
		}
		Rights.loadFunc_hash();
		logger.info("function tree loaded");
		if (syncPluginFlag == null || syncPluginFlag.equals("true"))
		{
			Plugins.getInstance().postLoadFuncTree();
		}

		List<IExtentPoint> extList = ExtentionRegistry.findExtentions("WebFrame.CacheExt");
		// The null check sits in the loop condition, so a missing registry entry skips the loop.
		for (int i = 0; extList != null && i < extList.size(); i++)
		{

			IExtentPoint ext = extList.get(i);
			// Other extension types are skipped; an exception from a cache's init is not caught
			// and aborts init.
			if (ext instanceof ICacheExtentPoint)
			{

				((ICacheExtentPoint) ext).init();
				logger.info("cache " + ext.getClass().getName() + " initialized");
			}
		}

		if (checkDbUpdateFlag == null || checkDbUpdateFlag.equals("true"))
		{
			logger.info("start check dbupdate...");
			// For each "WebFrame.DBUPDATE.notify" extension, gathers the pool's records for the
			// tables that extension names.
			UpdateRecordNotifyThread nodifyThread = new UpdateRecordNotifyThread(new IUpdateListener() {

				public void setUpdateRecordsPool(UpdateRecordsPool pool)
				{
					List<IExtentPoint> extList = ExtentionRegistry.findExtentions("WebFrame.DBUPDATE.notify");
					if (extList != null)
					{
						for (int i = 0; i < extList.size(); i++)
						{
							IExtentPoint ext = extList.get(i);
							if (ext instanceof IDbUpdateNotifyExtentPoint)
							{
								Set<String> tableNames = ((IDbUpdateNotifyExtentPoint) ext).getCaredTableNames();
								Map<String, List<UpdateRecord>> recordsMap = new HashMap<String, List<UpdateRecord>>();
								// Example: naming {A, B} with records only for A yields a map
								// holding A alone.
								for (String tableName : tableNames)
								{
									List<UpdateRecord> records = pool.getUpdateRecords(tableName);
									if (records != null && records.size() > 0)
									{
										recordsMap.put(tableName, records);
									}
								}

								// Extensions with nothing to report get no call; a throwing
								// updateNotify is logged and the loop continues.
								if (recordsMap.size() > 0)
								{
									try
									{
										logger.info("db update notify " + ext.getClass().getName() + ": " + recordsMap.keySet());
										((IDbUpdateNotifyExtentPoint) ext).updateNotify(recordsMap);
									} catch (Exception e)
									{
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

		// Reached only when every earlier step returned normally.
		Scheduler.startup();
		logger.info("scheduler started");
	}

	/**
	 * init is never called, so no startup steps run and contextRealPath stays empty; only the
	 * check thread starts.
	 */
	public static void main(String args[])
	{
		StartUpTool startup = new StartUpTool();
		DBConnCheckThread dbConnCheckThread = new DBConnCheckThread(startup, startup);
		dbConnCheckThread.start();
	}
}
