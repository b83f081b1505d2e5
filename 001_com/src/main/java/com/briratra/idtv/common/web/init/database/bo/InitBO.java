/*
 * Runs database setup for the locally installed plugins of the web platform. initDataBase sets the
 * order of the steps. First it loads each plugin's init info and reads its stored schema version
 * into dbVersionMap. Then it runs the plugins' pre-tasks, brings Oracle sequences and tables in
 * line with the PDM model files the plugins name, builds indexes, and runs the post-tasks. Most
 * failures are logged and swallowed so that later steps still run. The catch helpers log to
 * ExceptionLog, roll back where they are given a transaction, and turn SQL failures into
 * AppException.
 */
package com.briratra.idtv.common.web.init.database.bo;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.UtilDAO;
import com.briratra.common.web.log.ExceptionLog;
import com.briratra.common.web.log.ExceptionLogArg;
import com.briratra.common.web.plugins.common.IPlugin;
import com.briratra.common.web.plugins.common.model.PluginInfo;
import com.briratra.common.web.util.OAMPResourceUtil;
import com.briratra.common.web.util.PluginResourceUtil;
import com.briratra.idtv.common.web.init.database.PDMParser;
import com.briratra.idtv.common.web.init.database.Sequence;
import com.briratra.idtv.common.web.init.database.Table;
import com.briratra.idtv.common.web.init.database.custom.AbstractPluginInitInfo;
import com.briratra.idtv.common.web.init.database.custom.IPluginDBInitTask;
import com.briratra.idtv.common.web.init.database.custom.InitContext;
import com.briratra.idtv.common.web.init.database.dao.DBSeqDAO;
import com.briratra.idtv.common.web.init.database.dao.DBTableDAO;
import com.briratra.idtv.common.web.init.database.dao.SeqDAO;
import com.briratra.idtv.common.web.init.database.dao.TableDAO;

import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.dom4j.DocumentException;

import sitech.www.frame.util.DataAccessException;

public class InitBO {
	/**
	 * Resolved once in the static block from the DEPLOY_ID resource key. A null value or any
	 * lookup exception falls back to "default". The value is pasted into the SQL in getDBVersion
	 * as a column value and as an id prefix.
	 */
	private static String deployId = "default"; 
	
	private Logger logger = Logger.getLogger(InitBO.class);

	/**
	 * The field initializer runs before the static block below because it comes first in the
	 * source, so the block's assignment is the one that is kept.
	 */
	private static InitBO instance=null;

	/**
	 * The static block has already created the instance during class initialization, so the null
	 * check is normally false. The constructor is public, so other instances can still exist, each
	 * with its own version map.
	 */
	public static InitBO getInstance() {
		if (instance == null)
			instance = new InitBO();
		return instance ;
	}
	
	static {
		try {
			// Runs before the instance is created, so deployId is already set when any instance
			// method runs.
			deployId=OAMPResourceUtil.getString("DEPLOY_ID");
			if(deployId==null)
				deployId = "default"; 
		}catch(Exception e) {
			deployId = "default"; 
		}
		
		instance = new InitBO();
	}
	
	/**
	 * The order matters. initContext must run first because it fills dbVersionMap, which both task
	 * phases read. Exceptions from the sequence and table sync are caught here, so indexes and
	 * post-tasks still run. If initContext returns null, both task phases return at once and
	 * indexes are skipped, but the sync still runs.
	 */
	public void initDataBase()  {
		logger.info("start initContext...");
		//初始化
		InitContext initContext = initContext();
		//执行插件的前置自定义任务
		preInitDataBase(initContext);
		try {
			logger.info("start initSeqAndTable...");
			initSeqAndTable();
		} catch (SQLException e) {
			logger.error("\u6570\u636e\u5e93\u521d\u59cb\u5316\u5f02\u5e38", e);
		} catch (AppException e) {
			logger.error("\u6570\u636e\u5e93\u521d\u59cb\u5316\u53d1\u751f\u5f02\u5e38", e);
		}
		//初始化索引
		if (initContext != null)
			initContext.initIndex();
		logger.info("start initContext second ...");
		//执行插件的后置自定义任务
		postInitDataBase(initContext);
	}

	private DBSeqDAO dbSeqDAO;
	private DBTableDAO dbTableDAO;
	/**
	 * Maps plugin id to the newest version found in ECR_PLUGIN_VER. getDBVersion fills it and the
	 * task phases read it. updateDBVersion does not change it.
	 */
	private Map<String,String> dbVersionMap;

	public InitBO() {
		dbSeqDAO = new DBSeqDAO();
		dbTableDAO = new DBTableDAO();
		dbVersionMap = new HashMap<String,String>();
	}


	/**
	 * Returns null only when the plugin lookup itself fails. A plugin joins the context and the
	 * version query only if getPluginInitInfo returns non-null. Its id is set on the init info
	 * before the info is added.
	 */
	public  InitContext initContext() {
		InitContext context = new InitContext();

		PluginInfo[] pluginInfos = null;
		try {
			pluginInfos = PluginResourceUtil.findLocalPlugins("com.briratra.idtv.web.plugin");
		}catch(Exception e) {
			logger.error("find local plugins error",e);
			return null;
		}

		List<String> pluginIdList = new ArrayList<String>();
		for(PluginInfo pluginInfo : pluginInfos) {
			IPlugin pluginInst = null;
			try {
				// A failure to load or instantiate a single plugin class is logged and only that
				// plugin is skipped.
				pluginInst = (IPlugin) Class.forName(pluginInfo.getPluginClass()).newInstance();
				AbstractPluginInitInfo initInfo = pluginInst.getPluginInitInfo();
				if (initInfo != null) {
					initInfo.setPluginId(pluginInfo.getId());
					context.addPluginInitInfo(initInfo);
					pluginIdList.add(pluginInfo.getId());
				}
			} catch (Exception ee) {
				logger.error("load plugin error: " + pluginInfo.getPluginClass(), ee);
			}
		}
		//去数据库里找系统中的数据库版本
		this.getDBVersion(pluginIdList);

		return context;
	}

	/**
	 * For each plugin, first stores the database version on its init info so that tasks can
	 * compare it. A plugin with no pre-tasks gets no version update. The version written is the
	 * plugin version read before its tasks ran.
	 */
	public void preInitDataBase(InitContext context) {
		if (context == null) {
			return;
		}

		while (context.moveNext()) {
			AbstractPluginInitInfo initInfo = context.getCurrentPluginInitInfo();
			if (initInfo != null) {
				String pluginVersion = initInfo.getPluginVersion();
				String dbVersion = dbVersionMap.get(initInfo.getPluginId());
				initInfo.setdBVersion(dbVersion);

				List<IPluginDBInitTask> initTaskList = initInfo.getiPluginDBPreTasksList();
				if(initTaskList==null||initTaskList.size()==0) 
					continue;
				// If any task fails, the version update is blocked, but the remaining tasks still
				// run. If every task entry is null, nothing fails and the version is updated.
				boolean preTaskFailed = false;
				for (IPluginDBInitTask initTask : initTaskList) {
					if (initTask != null) {
						try {
							initTask.execute();
						} catch (Exception e) {
							preTaskFailed = true;
							logger.error("", e);
						}
					}
				}
				//更新数据库版本
				if (!preTaskFailed) {
					updateDBVersion(initInfo.getPluginId(), pluginVersion);
				}
			}
		}
	}

	/**
	 * 比较版本号，若数据库版本为空、无法解析或插件的版本号比数据库的高则返回true，其他返回false。
	 *
	 * @param pluginVersion
	 * @param dbVersion
	 * @return
	 */
	public static boolean compareVersion(String pluginVersion,String dbVersion) {
		// The versions are compared one dot segment at a time, numerically. For ("2.1","2.0") the
		// first segments are both 2, the rests are "1" and "0", and the recursion gives 1>0, so
		// true. For ("1.2","1.10") the result is 2<10, so false.
		if(dbVersion==null||dbVersion.equals("")) {
			//数据库中没有版本记录
			return true;
		}

		// An empty plugin version never counts as newer, even when the database holds a version.
		if(pluginVersion==null||pluginVersion.equals(""))
			return false;

		String tempPlugin = null;
		String tempDb = null;
		//获取版本的第一段
		if(pluginVersion.indexOf(".")!=-1)
			tempPlugin = pluginVersion.substring(0,pluginVersion.indexOf("."));
		else
			tempPlugin = pluginVersion;
		if(dbVersion.indexOf(".")!=-1)
			tempDb = dbVersion.substring(0,dbVersion.indexOf("."));
		else
			tempDb = dbVersion;

		int pluginInt = 0;
		int dbInt = 0;

		// If the plugin's segment is not a number, the answer is false. If the database's segment
		// is not a number, the answer is true, as the Javadoc says.
		try {
			pluginInt = Integer.parseInt(tempPlugin);
		}catch(NumberFormatException nfe) {
			return false;
		}

		try {
			dbInt = Integer.parseInt(tempDb);
		}catch(NumberFormatException nfe) {
			return true;
		}

		if (pluginInt < dbInt) {
			return false;
		} else if (pluginInt > dbInt) {
			return true;
		} else {
			// A version with no more segments counts as "0". When both rests are "0" the versions
			// are equal, so ("2","2.0") gives false. For ("2.0.1","2.0") the rests are "0.1" and
			// "0", which recurse down to ("1","0") and give true.
			String pluginSub = pluginVersion.indexOf(".")!=-1?pluginVersion.substring(pluginVersion.indexOf(".")+1):"0";
			String dbSub = dbVersion.indexOf(".")!=-1?dbVersion.substring(dbVersion.indexOf(".")+1):"0";
			if(pluginSub.equals("0")&&dbSub.equals("0"))
				return false;
			else
				return compareVersion(pluginSub,dbSub);
		}
	}

	/**
	 * 从数据库里获取当前的版本
	 * @param pluginIdList
	 */
	public void getDBVersion(List<String> pluginIdList) {
		// An empty list skips the whole method, including the column and id migrations below.
		if(pluginIdList==null||pluginIdList.size()==0) {
			return;
		}
		DAOTransaction dt = null;
		String sql = null;
		Connection conn = null;
		Statement sta = null;
		ResultSet rs = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			conn = dt.getConnection();
			sta= conn.createStatement();
		} catch (SQLException e) {
			// If the connection cannot be opened, the map stays empty, so compareVersion treats
			// every plugin as having no database version.
			return;
		}

		//为插件表增加DEPLOY_ID字段
		try {
			// The exception is ignored, so the statement can run on every start. For example, it
			// fails once the column already exists.
			sql="alter table ECR_PLUGIN_INFO add DEPLOY_ID VARCHAR2(50) NULL";
			sta.executeUpdate(sql);	
		}catch(Exception e){
			
		}
		
		//为功能节点表,增加deploy_id字段
		try {
			sql="alter table ECR_FUNC_REC add DEPLOY_ID VARCHAR2(50) NULL";
			sta.executeUpdate(sql);
			
		}catch(Exception e){
			
		}
		
		
		// Only rows whose DEPLOY_ID is still null are touched, so each row is stamped once. With
		// deployId "default", an id of P1 becomes default_P1, because || is SQL string
		// concatenation.
		sql="update ECR_PLUGIN_INFO set DEPLOY_ID='"+deployId+"',id='"+deployId+"_' || id where DEPLOY_ID is null";
		try {
			sta.executeUpdate(sql);
		}catch(Exception e) {
			logger.error("", e);
		}

		// Prefixes PLUGIN_ID with the same deployId value that the ECR_PLUGIN_INFO ids got above.
		sql="update ECR_FUNC_REC set DEPLOY_ID='"+deployId+"' , PLUGIN_ID='"+deployId+"_' || PLUGIN_ID where DEPLOY_ID is null";
		try {
			sta.executeUpdate(sql);
		}catch(Exception e) {
			logger.error("", e);
		}
		
		// Only the first row is kept, which is the version with the highest seq_no. A plugin with
		// no rows, or a failing query, gets no map entry and so counts as unversioned.
		for (String pluginId : pluginIdList) {
			sql="select version   from ECR_PLUGIN_VER "+
			"where plugin_id  =  '"+pluginId+"'  order by seq_no desc";

			try {
				rs = sta.executeQuery(sql);
				if (rs.next()) {
					dbVersionMap.put(pluginId, rs.getString("version"));
				}
				rs.close();
			} catch (SQLException e) {
				//没有数据库版本，不记录
			}
		}
		
	
		try {
			// The commit persists the two UPDATE statements. A commit failure is ignored.
			conn.commit();
		}catch(Exception e) {
			
		}
		DBSeqDAO.close(conn,sta,rs);
		return;
	}

	/**
	 * This only updates existing rows, and every row for the plugin id. If the plugin has no row,
	 * nothing is inserted. On a SQL failure the update is rolled back and nothing is reported.
	 */
	public void updateDBVersion(String pluginId,String version) {
		DAOTransaction dt = null;
		String sql = null;
		Connection conn = null;
		Statement sta = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			conn = dt.getConnection();
			sta= conn.createStatement();
		} catch (SQLException e) {
			return;
		}
		sql="update  ECR_PLUGIN_VER set version = '"+version+"' "+
		"where plugin_id  =  '"+pluginId+"'";

		try {
			sta.executeUpdate(sql);
			UtilDAO.commitTransaction(dt);
		} catch (SQLException e) {
			try {
				UtilDAO.rollback(dt);
			}catch(Exception e1) {

			}
		}
		DBSeqDAO.close(null, sta, null);
	}

	/**
	 * Post-tasks see the version read at startup, not the one the pre phase may have written,
	 * because updateDBVersion leaves dbVersionMap unchanged. Unlike the pre phase, a task failure
	 * here has no effect on the version.
	 */
	public void postInitDataBase(InitContext context) {
		if (context == null) {
			return;
		}

		while (context.moveNext()) {
			AbstractPluginInitInfo initInfo = context.getCurrentPluginInitInfo();
			if (initInfo != null) {
				String dbVersion = dbVersionMap.get(initInfo.getPluginId());
				initInfo.setdBVersion(dbVersion);

				List<IPluginDBInitTask> initTaskList = initInfo.getiPluginDBPostTasksList();
				if(initTaskList==null) 
					continue;
				for (IPluginDBInitTask initTask : initTaskList) {
					try {
						initTask.execute();
					} catch (Exception e) {
						logger.error("", e);
					}
				}
			}
		}
	}

	/**
	 * 初始化数据库，查找数据库的序列和Table
	 *
	 * @throws SQLException
	 * @throws AppException
	 */
	public void initSeqAndTable() throws SQLException, AppException {
		// 数据库Sequence信息
		List<Sequence> dbSeqList = null;
		// 数据库表信息
		List<Table> dbTableList = null;
		// One transaction serves both metadata reads. A read failure goes through
		// catchSqlException, which throws AppException and ends the method.
		DAOTransaction dt = null;
		dt = UtilDAO.getDAOTransaction();

		try {
			// 处理数据库Sequence
			logger.info("process get sequences...");
			// Sequences are read only when the database type is ORACLE. On any other type
			// dbSeqList stays null and the sequence sync is skipped.
			String databaseType = dbTableDAO.getDatabaseType(dt);
			// 从数据库获取Sequence信息
			if (databaseType.equals("ORACLE"))
				dbSeqList = dbSeqDAO.getSequences(dt);
			logger.info("process get sequences over...");
		} catch (SQLException e) {
			catchSqlException(e, dt, "InitBO.initSeqAndTable",
					"getSequences or getTables");
		}

		try {
			// 从数据库获取表信息
			logger.info("process get tables...");
			dbTableList = dbTableDAO.getTables(dt);
			logger.info("process get tables over...");
		} catch (SQLException e) {
			catchSqlException(e, dt, "InitBO.initSeqAndTable",
					"getSequences or getTables");
		}

		// 从pdm获取表和Sequence信息
		Map<String, Object> pdmMap = null;
		// A parse failure, or having no PDM files at all, leaves pdmMap null, which skips both
		// syncs below.
		try {
			logger.info("process get table and sequences from pdm...");
			pdmMap = this.getTableAndSeqFromPdm();
			logger.info("process get table and sequences from pdm over...");
		} catch (Exception e) {
			logger.error("\u83b7\u5f97PDM\u6587\u4ef6\u6570\u636e\u9519\u8bef\uff01");
			e.printStackTrace();
		}
		// 检查Sequence同步
		if (dbSeqList != null && pdmMap != null) {
			List<Sequence> pdmSeqList = null;
			pdmSeqList = (List<Sequence>) pdmMap.get("sequencelist");
			logger.info("process sequence ...");
			this.disposeSeq(pdmSeqList, dbSeqList);
			logger.info("process sequence over ...");
		}
		// 检查表同步
		if (dbTableList != null && pdmMap != null) {
			List<Table> pdmTableList = null;
			pdmTableList = (List<Table>) pdmMap.get("tablelist");
			logger.info("process tables...");
			this.disposeTable(pdmTableList, dbTableList);
			logger.info("process tables over...");
		}
		logger.info("Initialize database completed!");
	}

	/**
	 * 检查Sequence同步
	 *
	 * @param pdmSeqList
	 * @param dbSeqList
	 * @throws SQLException
	 */
	private void disposeSeq(List<Sequence> pdmSeqList, List<Sequence> dbSeqList)
			throws SQLException ,AppException{
		// compareSequence splits the work into three keys. "pdmlist" holds the sequences to
		// create, "pdmdbmap" pairs a PDM sequence with its database counterpart for changes, and
		// "dblist" holds the sequences to drop.
		SeqDAO seqDAO = new SeqDAO();
		DAOTransaction dt = null;
		// 比较Sequence数据
		Map<String, Object> seqMap = seqDAO.compareSequence(pdmSeqList,
				dbSeqList);
		// 取出pdm中需要创建的Sequence
		List<Sequence> createSeqList = (List<Sequence>) seqMap.get("pdmlist");
		// A creation failure rethrows through catchSqlException, so the modify and drop steps do
		// not run.
		try {
			dt = UtilDAO.getDAOTransaction();
			// 创建Sequence
			dbSeqDAO.createSequence(dt, createSeqList);
		} catch (SQLException e) {
			catchSqlException(e, dt, "InitBO.disposeSeq", "disposeSeq");
		}
		
		// 取出需要修改的Sequence信息
		Map<Sequence, Sequence> modifySeqMap = (Map<Sequence, Sequence>) seqMap
				.get("pdmdbmap");
		// 修改Sequence
		Set<Sequence> keySet = modifySeqMap.keySet();
		Iterator<Sequence> it = keySet.iterator();
		// Each pair is changed on its own, so one failed change is logged and the rest still run.
		while (it.hasNext()) {
			Sequence seqtemp = it.next();
			try {
				dbSeqDAO.modifySequence(seqtemp, modifySeqMap
						.get(seqtemp));
			} catch (SQLException e) {
				logger.error("\u4fee\u6539Sequence\u9519\u8bef\uff01", e);
			}
		}

		// 取出需要删除的Sequence
		List<Sequence> dropSeqList = (List<Sequence>) seqMap.get("dblist");
		try {
			// 删除Sequence
			dbSeqDAO.dropSequence(dropSeqList);
		} catch (SQLException e) {
			logger.error("\u5220\u9664Sequence\u9519\u8bef\uff01", e);
		}
	}

	/**
	 * 检查表同步
	 *
	 * @param pdmTableList
	 * @param dbTableList
	 * @throws SQLException
	 */
	private void disposeTable(List<Table> pdmTableList, List<Table> dbTableList)
			throws SQLException ,AppException{
		// A null comparison result skips creating, changing and dropping tables.
		TableDAO tableDAO = new TableDAO();
		DAOTransaction dt = null;
		// 比较Table数据
		Map<String, Object> tableMap = tableDAO.compareTable(pdmTableList,
				dbTableList);
		if (tableMap == null) {
			return;
		}
		// 取出pdm中创建的Table
		List<Table> createTableList = (List<Table>) tableMap.get("pdmlist");
		// The transaction opened here is reused by the modify and drop steps below.
		try {
			dt = UtilDAO.getDAOTransaction();
			// 在数据库中创建Table
			dbTableDAO.createTable(dt, createTableList);
		} catch (SQLException e) {
			catchSqlException(e, dt, "InitBO.disposeTable", "disposeTable");
		}

		// 取出需要修改的Table信息
		Map<Table, Table> modifyTableMap = (Map<Table, Table>) tableMap
				.get("pdmdbmap");
		// 修改字段
		Set<Table> keySet = modifyTableMap.keySet();
		Iterator<Table> it = keySet.iterator();
		// Unlike sequences, a failure here rolls back and throws, so the first failing table stops
		// the remaining changes and the drop step.
		while (it.hasNext()) {
			Table tabletemp = it.next();
			try {
				dbTableDAO.modifyTable(dt, tabletemp, modifyTableMap
						.get(tabletemp));
			} catch (SQLException e) {
				catchSqlException(e, dt, "InitBO.disposeTable",
						"\u4fee\u6539Table\u9519\u8bef\uff01");
			}
		}

		// 取出需要删除的Table
		List<Table> dropTableList = (List<Table>) tableMap.get("dblist");
		try {
			// 删除Table
			dbTableDAO.dropTable(dt, dropTableList);
		} catch (SQLException e) {
			catchSqlException(e, dt, "InitBO.disposeTable", "\u5220\u9664Table\u9519\u8bef\uff01");
		}
	}

	/**
	 * 获取所有Table和Sequence信息
	 *
	 * @return
	 * @throws DocumentException
	 */
	public Map<String, Object> getTableAndSeqFromPdm() throws DocumentException {
		// Merges the table and sequence lists of all PDM files, in plugin order. The keys
		// "tablelist" and "sequencelist" are the ones initSeqAndTable reads. Returns null when no
		// file was found.
		List<URL> pdmFilesList =this.getPdmFiles();
		if (pdmFilesList == null || pdmFilesList.size() == 0) {
			return null;
		}
		Map<String, Object> retMap = new HashMap<String, Object>();
		List<Table> tableList = new ArrayList<Table>();
		List<Sequence> sequenceList = new ArrayList<Sequence>();
		for (URL fileName : pdmFilesList) {
			Map<String, Object> map = PDMParser.parsePDMFile(fileName);
			// A file whose parse result lacks a key just adds nothing for that kind.
			if (map.get("tablelist") != null) {
				tableList.addAll((List<Table>) map.get("tablelist"));
			}
			if (map.get("sequencelist") != null) {
				sequenceList.addAll((List<Sequence>) map.get("sequencelist"));
			}
		}
		retMap.put("tablelist", tableList);
		retMap.put("sequencelist", sequenceList);
		return retMap;
	}

	/**
	 * Returns null if the plugin lookup fails, but an empty list if no plugin names a PDM file
	 * that can be found.
	 */
	private List<URL> getPdmFiles(){
		List<URL> pdmFileResourceList = new ArrayList<URL>();

		PluginInfo[] pluginInfos = null;
		try {
			pluginInfos = PluginResourceUtil.findLocalPlugins("com.briratra.idtv.web.plugin");
		}catch(Exception e) {
			logger.error("find local plugins error",e);
			return null;
		}

		for(PluginInfo pluginInfo : pluginInfos) {
			String pdmFileName = pluginInfo.getPdmFileName();
			if(pdmFileName==null||pdmFileName.equals(""))
				continue;
			URL resource = InitBO.class.getClassLoader()
			.getResource(pdmFileName);
			// The retry drops the first character, so "/db/model.pdm" becomes "db/model.pdm".
			// ClassLoader resource names do not start with a slash. A plugin whose file is still
			// not found is skipped without a log entry.
			if (resource == null) {
				resource = InitBO.class.getClassLoader().getResource(
						pdmFileName.substring(1));
			}
			if(resource!=null)
				pdmFileResourceList.add(resource);
		}
		return pdmFileResourceList;
	}

	/**
	 * 处理SQLException
	 *
	 * @param e
	 * @param dt
	 * @param errcode
	 * @param funcname
	 * @throws AppException 
	 */
	protected void catchSqlException(SQLException e, DAOTransaction dt,
			String errcode, String funcname) throws AppException {
		// The error code is logged with a "!" prefix. A rollback failure is logged too, linked to
		// the first log id. The method always throws, so nothing after the call in a caller's
		// catch block runs.
		long logId = ExceptionLog.log(new ExceptionLogArg("!" + errcode,
				getClass().getName(), funcname, "", null), e);
		try {
			UtilDAO.rollback(dt);
		} catch (Exception e1) {
			logId = ExceptionLog
					.log(new ExceptionLogArg("!spms.db.rollback.failure",
							getClass().getName(), funcname, "", null), e1,
							logId);
		}
		logger.error("", e);
		throw new AppException(logId);
	}

	/**
	 * 处理没有rollback的SQLException
	 *
	 * @param e
	 * @param errcode
	 * @param funcname
	 * @return
	 */
	protected AppException catchSqlException(SQLException e, String errcode,
			String funcname) {
		// This variant neither rolls back nor throws. It returns the exception, so the caller must
		// throw it.
		logger.error("", e);
		long logId = ExceptionLog.log(new ExceptionLogArg("!" + errcode,
				getClass().getName(), funcname, "", null), e);
		return new AppException(logId);
	}

	/**
	 * 处理DataAccessException
	 *
	 * @param e
	 * @param funcname
	 * @throws AppException
	 */
	protected AppException catchDataAccessException(DataAccessException e,
			String funcname) throws AppException {
		// The code System.db.deny is used both for the log entry and on the returned exception,
		// whatever the cause was.
		logger.error("", e);
		long logId = ExceptionLog.log(new ExceptionLogArg("!System.db.deny",
				getClass().getName(), funcname, "", null), e);
		AppException appe = new AppException(logId);
		appe.setErrCode("System.db.deny");
		return appe;
	}

	/**
	 * 处理AppException
	 *
	 * @param e
	 * @param dt
	 * @param funcname
	 * @throws AppException
	 */
	protected void catchAppException(AppException e, DAOTransaction dt,
			String funcname) throws AppException {
		// The method rolls back and then rethrows with the original error code and the new log id.
		long logId = ExceptionLog.log(new ExceptionLogArg("!"
				+ e.getErrCode(), getClass().getName(), funcname, "", null), e);

		try {
			UtilDAO.rollback(dt);
		} catch (Exception e1) {
			logId = ExceptionLog.log(new ExceptionLogArg("!db.rollback.failure",
					getClass().getName(), funcname, "", null), e1, logId);
		}
		logger.error("", e);
		throw new AppException(logId, e.getErrCode());
	}

}
