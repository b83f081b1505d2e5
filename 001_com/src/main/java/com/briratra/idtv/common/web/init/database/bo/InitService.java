/*
 * Brings the database schema in line with the schema files that local plugins ship, and runs each
 * plugin's own setup tasks around that step. initDataBase first checks a flag file beside the
 * deployed classes, then loads the plugins into an InitContext and reads each plugin's stored
 * version into dbVersionMap. It then runs the pre tasks and compares sequences, tables, indexes
 * and triggers read from the database with those parsed from the PDM files, creating, changing or
 * dropping objects to match. Last, it runs end scripts, index setup and the post tasks.
 * dbVersionMap is the state shared between the version query, the pre tasks and the post tasks.
 */
package com.briratra.idtv.common.web.init.database.bo;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.UtilDAO;
import com.briratra.common.web.log.ExceptionLog;
import com.briratra.common.web.log.ExceptionLogArg;
import com.briratra.common.web.plugins.common.IPlugin;
import com.briratra.common.web.plugins.common.model.PluginInfo;
import com.briratra.common.web.util.PluginResourceUtil;
import com.briratra.idtv.common.web.init.database.AbstractDBObject;
import com.briratra.idtv.common.web.init.database.EndScript;
import com.briratra.idtv.common.web.init.database.Index;
import com.briratra.idtv.common.web.init.database.PDMParser;
import com.briratra.idtv.common.web.init.database.Sequence;
import com.briratra.idtv.common.web.init.database.Table;
import com.briratra.idtv.common.web.init.database.Trigger;
import com.briratra.idtv.common.web.init.database.custom.AbstractPluginInitInfo;
import com.briratra.idtv.common.web.init.database.custom.IPluginDBInitTask;
import com.briratra.idtv.common.web.init.database.custom.InitContext;
import com.briratra.idtv.common.web.init.database.dao.DBObjectDAOFactory;
import com.briratra.idtv.common.web.init.database.dao.DBSeqDAO;
import com.briratra.idtv.common.web.init.database.dao.DatabaseInfoUtil;
import com.briratra.idtv.common.web.init.database.dao.IDBObjectDAO;
import com.briratra.idtv.common.web.init.database.dao.ObjectDAO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.DocumentException;

import sitech.www.frame.util.DataAccessException;

public class InitService {

	private Logger logger = Logger.getLogger(InitService.class);

	/**
	 * Created lazily by the synchronized getInstance, so at most one instance exists per class
	 * loader.
	 */
	private static InitService instance = null;

	/**
	 * Reads the objects that exist in the database now; its results are the "db" side of each
	 * comparison in initDatabaseObject.
	 */
	private IDBObjectDAO dbObjectDAO = DBObjectDAOFactory
			.getDBTableDAO();

	/**
	 * Maps a plugin id to the newest version stored for it. getDBVersion fills it and it is never
	 * cleared, so entries stay across repeated initDataBase calls.
	 */
	private Map<String, String> dbVersionMap = new HashMap<String, String>();

	public static synchronized InitService getInstance() {
		if (instance == null) {
			instance = new InitService();
		}

		return instance;
	}

	private InitService() {
	}

	/**
	 * @description 1.调用各个插件提供的PDM文件得到PDM结构；
	 *                      2.以PDM为基线与数据库当前结构进行比对；
	 *                      3.根据比对结果创建、修改、删除数据库对象；
	 */
	public void initDataBase() {
		// isInit returns false only when the modifiedFlag file's first line is "false"; a missing
		// or unreadable file means the database is initialised.
		if (!isInit()) {
			logger.info("no need to initialize database ...");
			return;
		}

		logger.info("start initialize database ...");

		logger.debug("start initContext...");
		// May be null if plugin discovery fails. The pre tasks, index setup and post tasks are
		// then skipped, but the schema comparison below still runs.
		InitContext initContext = initContext();

		// 处理前置自定义操作和初始化前期工作
		preInitDataBase(initContext);
		// An SQLException or AppException from any disposeObject call stops the remaining object
		// kinds and the end scripts. Both are only logged here, so the index setup and post tasks
		// still run.
		try {
			// 比较数据库结构,创建、修改、删除对象
			// 顺序:sequence->table->index->trigger
			initDatabaseObject();
		} catch (SQLException e) {
			logger.error("\u6570\u636e\u5e93\u521d\u59cb\u5316 : \u6570\u636e\u5e93\u5f02\u5e38", e);
		} catch (AppException e) {
			logger.error("\u6570\u636e\u5e93\u521d\u59cb\u5316 :\u83b7\u53d6\u5de5\u53f7\u6a21\u578b\u5931\u8d25", e);
		}
		// 初始化索引
		if (initContext != null) {
			initContext.initIndex();
		}

		logger.debug("start initContext second ...");
		// 处理后置自定义操作
		postInitDataBase(initContext);
		logger.info("Initialize database completed!");

	}

	/**
	 * @description: 搜索所有的插件，收集插件初始化信息并读取数据库中的插件版本
	 */
	private InitContext initContext() {
		InitContext context = new InitContext();
		PluginInfo[] pluginInfos = null;
		try {
			pluginInfos = PluginResourceUtil
					.findLocalPlugins("com.briratra.idtv.web.plugin");
		} catch (Exception e) {
			logger.error("find local plugins error", e);
			// Returning null here makes initDataBase skip every plugin-specific step.
			return null;
		}
		IPlugin pluginInst;
		AbstractPluginInitInfo initInfo;
		
		List<String> pluginIdList = new ArrayList<String>();
		for (PluginInfo pluginInfo : pluginInfos) {
			pluginInst = null;
			try {
				// Each plugin class is built by reflection. If one fails to load or cast, the
				// error is logged and only that plugin is skipped.
				pluginInst = (IPlugin) Class.forName(
						pluginInfo.getPluginClass()).newInstance();

				initInfo = pluginInst.getPluginInitInfo();

				// Only plugins that return init info join the context and get a stored-version
				// lookup. Schema sync still covers every plugin, because getPdmFiles runs its own
				// discovery.
				if (initInfo != null) {
					initInfo.setPluginId(pluginInfo.getId());
					context.addPluginInitInfo(initInfo);
					pluginIdList.add(pluginInfo.getId());

				}
			} catch (Exception ee) {
				logger.error("load plugin error, plugin id: " + pluginInfo.getId(), ee);
			}
		}
		// Must run before preInitDataBase, which reads dbVersionMap to give each plugin its stored
		// version.
		getDBVersion(pluginIdList);
		return context;
	}

	private void preInitDataBase(InitContext context) {
		if (context == null) {
			return;
		}

		while (context.moveNext()) {
			AbstractPluginInitInfo initInfo = context.getCurrentPluginInitInfo();

			if (initInfo == null) {
				continue;
			}
			
			// 取得插件版本
			String pluginVersion = initInfo.getPluginVersion();
			// 取得数据库版本
			String dbVersion = dbVersionMap.get(initInfo.getPluginId());
			// Null when no version row exists for the plugin or the version query failed, so tasks
			// must handle a null database version.
			initInfo.setdBVersion(dbVersion);

			List<IPluginDBInitTask> initTaskList = initInfo
					.getiPluginDBPreTasksList();
			
			// A plugin with no pre tasks skips the version update below, so its stored version is
			// never changed here.
			if (initTaskList == null || initTaskList.size() == 0) {
				continue;
			}

			// Every task in the list still runs after one fails. The flag only stops the version
			// update.
			boolean preTaskFailed = false;
			for (IPluginDBInitTask initTask : initTaskList) {
				if (initTask == null) {
					continue;
				}
				try {
					initTask.execute();
				} catch (Exception e) {
					preTaskFailed = true;
					logger
							.error(
									"\u6267\u884cpre\u81ea\u5b9a\u4e49\u521d\u59cb\u5316\u64cd\u4f5c\u5931\u8d25\uff0c\u51fa\u9519\u7684\u63d2\u4ef6id\u4e3a:"
											+ initInfo.getPluginId(), e);
				}
			}
			// Runs only if no pre task threw, so a failed task is run again on the next start.
			if (!preTaskFailed) {
				updateDBVersion(initInfo.getPluginId(), pluginVersion);
			}
		}
	}

	/**
	 * 获取数据库插件版本
	 * 
	 * @param pluginIdList
	 */
	private void getDBVersion(List<String> pluginIdList) {
		if (pluginIdList == null || pluginIdList.size() == 0) {
			return;
		}

		DAOTransaction dt = null;
		// Rows are sorted newest first by seq_no, and only the first row is read, so the latest
		// version is used.
		String sql = "select version   from ECR_PLUGIN_VER where plugin_id  =  ?  order by seq_no desc";
		Connection conn = null;
		PreparedStatement sta = null;
		ResultSet rs = null;

		try {
			dt = UtilDAO.getDAOTransaction();
			conn = dt.getConnection();
			sta = conn.prepareStatement(sql);
		} catch (SQLException e) {
			// If the statement can't be prepared, no versions are loaded and every plugin gets a
			// null database version.
			return;
		}

		for (String pluginId : pluginIdList) {
			try {
				sta.setString(1, pluginId);
				rs = sta.executeQuery();
				// A plugin with no row gets no map entry. A query error for one plugin is ignored,
				// and the loop goes on to the next.
				if (rs.next()) {
					dbVersionMap.put(pluginId, rs.getString("version"));
				}
			} catch (SQLException e) {
			}
		}
		DBSeqDAO.close(conn, sta, rs);
	}

	/**
	 * 更新数据库插件版本
	 * 
	 * @param pluginId
	 * @param version
	 */
	private void updateDBVersion(String pluginId, String version) {
		logger.debug("get database plugin version...");
		DAOTransaction dt = null;
		// Changes only rows that already exist. A plugin with no row in ECR_PLUGIN_VER affects
		// zero rows, and no row is inserted.
		String sql = "update  ECR_PLUGIN_VER set version = ? where plugin_id  =  ?";
		Connection conn = null;
		PreparedStatement sta = null;

		try {
			dt = UtilDAO.getDAOTransaction();
			conn = dt.getConnection();
			sta = conn.prepareStatement(sql);
		} catch (SQLException e) {
			return;
		}
		try {
			sta.setString(1, version);
			sta.setString(2, pluginId);
			sta.executeUpdate();
			// Commits at once, so each plugin's version is stored on its own even if a later
			// plugin fails.
			UtilDAO.commitTransaction(dt);
		} catch (SQLException e) {
			try {
				// If the update fails, the rollback is tried, and any error from it is ignored.
				// The stored version stays as it was, and the method returns normally.
				UtilDAO.rollback(dt);
			} catch (Exception e1) {
			}
		}
		DBSeqDAO.close(null, sta, null);
	}

	private void postInitDataBase(InitContext context) {
		if (context == null) {
			return;
		}

		while (context.moveNext()) {
			AbstractPluginInitInfo initInfo = context.getCurrentPluginInitInfo();
			if (initInfo == null) {
				continue;
			}
			// Reads the value loaded before the pre tasks, not the version the pre step may have
			// written.
			String dbVersion = dbVersionMap.get(initInfo.getPluginId());
			initInfo.setdBVersion(dbVersion);

			List<IPluginDBInitTask> initTaskList = initInfo
					.getiPluginDBPostTasksList();
			if (initTaskList == null) {
				continue;
			}
			for (IPluginDBInitTask initTask : initTaskList) {
				if (initTask == null) {
					continue;
				}
				try {
					initTask.execute();
				} catch (Exception e) {
					logger.error(
							"\u6267\u884cpost\u81ea\u5b9a\u4e49\u521d\u59cb\u5316\u64cd\u4f5c\u5931\u8d25\uff0c\u51fa\u9519\u7684\u63d2\u4ef6id\u4e3a:"
									+ initInfo.getPluginId(), e);
				}
			}
		}
	}

	private void initDatabaseObject() throws SQLException, AppException {
		List<Sequence> dbSeqList = null;
		List<Table> dbTableList = null;
		List<Index> dbIndexList = null;
		List<Trigger> dbTriggerList = null;

		logger.debug("start initDatabaseObject...");

		// 获取数据库中所有的序列信息
		try {
			logger.debug("process get sequences...");
			// Sequences are read only when the database name is exactly "ORACLE". Otherwise
			// dbSeqList stays null and the sequence step is skipped.
			String databaseType = DatabaseInfoUtil.getDatabaseName();
			if (databaseType.equals("ORACLE"))
				dbSeqList = dbObjectDAO.getAllSequences();
			logger.debug("process get sequences over...");
		} catch (Exception e) {
			logger.error("process get sequences fail...");
		}

		// 获取数据库中所有的表结构信息
		try {
			logger.debug("process get tables...");
			// Each read catches its own errors. A failed read leaves that list null, which skips
			// only that object kind below.
			dbTableList = dbObjectDAO.getAllTables();
			logger.debug("process get tables over...");
		} catch (Exception e) {
			logger.error("process get tables fail...");
		}

		// 获取数据库中所有的索引结构信息
		try {
			logger.debug("process get indexes...");
			dbIndexList = dbObjectDAO.getAllIndexes();
			logger.debug("process get indexes over...");
		} catch (Exception e) {
			logger.error("process get indexes fail...");
		}

		// 获取数据库中所有的触发器结构信息
		try {
			logger.debug("process get triggers...");
			dbTriggerList = dbObjectDAO.getAllTriggers();
			logger.debug("process get triggers over...");
		} catch (Exception e) {
			logger.error("process get triggers fail...");
		}

		Map<String, Object> pdmMap = null;
		try {
			logger.debug("process get table and sequences from pdm...");
			pdmMap = getObjectFromPdm();
			logger.debug("process get table and sequences from pdm over...");
		} catch (Exception e) {
			logger.error("\u83b7\u5f97PDM\u6587\u4ef6\u6570\u636e\u9519\u8bef\uff01", e);
		}

		// pdmMap is null when no PDM file was found or a file failed to parse. In that case no
		// object kind is changed and no end script runs.
		if (dbSeqList != null && pdmMap != null) {
			// 获取pdm文件中所有的序列信息
			List<Sequence> pdmSeqList = null;
			pdmSeqList = ((List<Sequence>) pdmMap.get("sequencelist"));
			logger.debug("process sequence ...");
			disposeObject(pdmSeqList, dbSeqList);
			logger.debug("process sequence over ...");
		}

		if (dbTableList != null && pdmMap != null) {
			// 获取pdm文件中所有的表信息
			List<Table> pdmTableList = null;
			pdmTableList = (List<Table>) pdmMap.get("tablelist");
			logger.debug("process tables...");
			disposeObject(pdmTableList, dbTableList);
			logger.debug("process tables over...");
		}

		if (dbIndexList != null && pdmMap != null) {
			// 获取pdm文件中所有的索引信息
			List<Index> pdmIndexList = null;
			pdmIndexList = (List<Index>) pdmMap.get("indexlist");
			logger.debug("process indexes...");
			disposeObject(pdmIndexList, dbIndexList);
			logger.debug("process indexes over...");
		}

		if (dbTriggerList != null && pdmMap != null) {
			// 获取pdm文件中所有的触发器信息
			List<Trigger> pdmTriggerList = null;
			pdmTriggerList = (List<Trigger>) pdmMap.get("triggerlist");
			logger.debug("process triggers...");
			disposeObject(pdmTriggerList, dbTriggerList);
			logger.debug("process triggers over...");
		}

		if (pdmMap != null) {
			// 获取所有脚本信息
			List<EndScript> pdmEndScriptList = null;
			pdmEndScriptList = (List<EndScript>) pdmMap.get("endscriptlist");
			logger.debug("process endScript...");

			// End scripts have no database side to compare with, so null is passed as the existing
			// list.
			disposeObject(pdmEndScriptList, null);
			logger.debug("process endScript over...");
		}

		logger.debug("initDatabaseObject over!");

	}

	/**
	 * 进行数据库对象的创建，修改，删除操作
	 * 
	 * @param pdmObjList
	 *            ：待处理的PDM文件中的基线
	 * @param dbObjList
	 *            : 数据库中已存在的基线
	 * @throws SQLException
	 * @throws AppException
	 */
	private void disposeObject(List<? extends AbstractDBObject> pdmObjList,
			List<? extends AbstractDBObject> dbObjList) throws SQLException,
			AppException {
		// compareObject returns three entries: "pdmlist" holds objects only in the PDM, "pdmdbmap"
		// pairs a PDM object with its database version for change, and "dblist" holds objects only
		// in the database, which are dropped.
		ObjectDAO objDAO = new ObjectDAO();
		// 比较
		Map<String, Object> objMap = objDAO.compareObject(pdmObjList, dbObjList);

		// 创建数据库对象
		List<AbstractDBObject> createObjList = (List<AbstractDBObject>) objMap
				.get("pdmlist");
		// Objects are created, then changed, then dropped. A failure in one step throws and skips
		// the later steps.
		objDAO.createDBObject(createObjList);

		// 修改数据库对象
		Map<AbstractDBObject, AbstractDBObject> modifyObjMap = (Map<AbstractDBObject, AbstractDBObject>) objMap
				.get("pdmdbmap");
		objDAO.modifyDBObject(modifyObjMap);

		// 删除数据库对象
		List<AbstractDBObject> dropObjList = (List<AbstractDBObject>) objMap
				.get("dblist");
		objDAO.dropDBObject(dropObjList);
	}

	/**
	 * 获取PDM文件，并解析pdm文件内容
	 * 
	 * @throws DocumentException
	 */
	private Map<String, Object> getObjectFromPdm() throws DocumentException {
		// 获得pdm文件集合
		List<URL> pdmFilesList = getPdmFiles();
		// Returns null instead of an empty map, and initDatabaseObject treats that as "skip all
		// schema work".
		if (pdmFilesList == null || pdmFilesList.size() == 0) {
			return null;
		}

		// 对pdm文件集合进行解析
		Map<String, Object> retMap = new HashMap<String, Object>();
		List<Table> tableList = new ArrayList<Table>();
		List<Sequence> sequenceList = new ArrayList<Sequence>();
		List<Index> indexList = new ArrayList<Index>();
		List<Trigger> triggerList = new ArrayList<Trigger>();
		List<EndScript> endScriptList = new ArrayList<EndScript>();

		// Lists from all files are merged in plugin order. A DocumentException from any file
		// leaves the method, so no file's objects are used.
		for (URL fileName : pdmFilesList) {
			Map<String, Object> map = PDMParser.parseObjectPDMFile(fileName);

			// 表
			if (map.get("tablelist") != null) {
				tableList.addAll((List<Table>) map.get("tablelist"));
			}

			// 序列对象
			if (map.get("sequencelist") != null) {
				sequenceList.addAll((List<Sequence>) map.get("sequencelist"));
			}

			// 索引
			if (map.get("indexlist") != null) {
				indexList.addAll((List<Index>) map.get("indexlist"));
			}

			// 触发器
			if (map.get("triggerlist") != null) {
				triggerList.addAll((List<Trigger>) map.get("triggerlist"));
			}

			// 脚本对象
			if (map.get("endscriptlist") != null) {
				endScriptList.addAll((List<EndScript>) map.get("endscriptlist"));
			}
		}
		// All five keys are always present, perhaps with empty lists, so callers' casts never see
		// a missing key.
		retMap.put("tablelist", tableList);
		retMap.put("sequencelist", sequenceList);
		retMap.put("indexlist", indexList);
		retMap.put("triggerlist", triggerList);
		retMap.put("endscriptlist", endScriptList);

		return retMap;
	}

	/**
	 * 获取插件提供的PDM文件，并以List形式保存每个pdm文件
	 */
	private List<URL> getPdmFiles() {
		List<URL> pdmFileResourceList = new ArrayList<URL>();
		PluginInfo[] pluginInfos = null;
		try {
			// A separate discovery from initContext, so plugins that give no init info still add
			// their PDM files.
			pluginInfos = PluginResourceUtil
					.findLocalPlugins("com.briratra.idtv.web.plugin");
		} catch (Exception e) {
			logger.error("find local plugins error", e);
			return pdmFileResourceList;
		}
		for (PluginInfo pluginInfo : pluginInfos) {
			String pdmFileName = pluginInfo.getPdmFileName();
			if (pdmFileName != null && !pdmFileName.equals("")) {
				// The file name is looked up through InitBO's class loader. Plugins with a null or
				// empty name are skipped.
				URL resource = InitBO.class.getClassLoader().getResource(pdmFileName);
				if (resource == null) {
					// The retry drops the first character. A name given as "/db/x.pdm" is tried
					// again as "db/x.pdm", because a class-loader lookup with a leading slash
					// usually finds nothing.
					resource = InitBO.class.getClassLoader().getResource(pdmFileName.substring(1));
				}
				if (resource != null) {
					pdmFileResourceList.add(resource);
				}
			}
		}

		return pdmFileResourceList;
	}

	/**
	 * Logs the SQL error under "!" plus errcode, rolls back dt, and always throws an AppException
	 * carrying the log id. If the rollback fails, that failure is logged and chained to the first
	 * log id.
	 */
	protected void catchSqlException(SQLException e, DAOTransaction dt,
			String errcode, String funcname) throws AppException {

		long logId = ExceptionLog.log(new ExceptionLogArg("!" + errcode, this
				.getClass().getName(), funcname, "", null), e);
		try {
			UtilDAO.rollback(dt);
		} catch (Exception e1) {
			logId = ExceptionLog.log(new ExceptionLogArg("!spms.db.rollback."
					+ "failure", this.getClass().getName(), funcname, "", null),
					e1, logId);

		}
		logger.error("", e);
		throw new AppException(logId);
	}

	/**
	 * Unlike the variant above, it neither rolls back nor throws. It returns the AppException for
	 * the caller to throw.
	 */
	protected AppException catchSqlException(SQLException e, String errcode,
			String funcname) {
		logger.error("", e);
		long logId = ExceptionLog.log(new ExceptionLogArg("!" + errcode, this
				.getClass().getName(), funcname, "", null), e);
		return new AppException(logId);
	}

	/**
	 * Always uses the fixed code "System.db.deny", both in the log and on the returned exception.
	 */
	protected AppException catchDataAccessException(DataAccessException e,
			String funcname) throws AppException {
		logger.error("", e);
		long logId = ExceptionLog.log(new ExceptionLogArg("!System.db.deny",
				this.getClass().getName(), funcname, "", null), e);
		AppException appe = new AppException(logId);
		appe.setErrCode("System.db.deny");
		return appe;
	}

	/**
	 * Keeps the incoming exception's error code on the new AppException, after logging and rolling
	 * back.
	 */
	protected void catchAppException(AppException e, DAOTransaction dt,
			String funcname) throws AppException {
		long logId = ExceptionLog.log(new ExceptionLogArg("!" + e.getErrCode(),
				this.getClass().getName(), funcname, "", null), e);
		try {
			UtilDAO.rollback(dt);
		} catch (Exception e1) {
			logId = ExceptionLog.log(new ExceptionLogArg("!db.rollback.failure",
					this.getClass().getName(), "funcname", "", null), e1, logId);

		}
		logger.error("", e);
		throw new AppException(logId, e.getErrCode());

	}

	private boolean isInit() {
		Class<InitService> clz = InitService.class;
		URL path = clz.getResource(clz.getName().substring(clz.getName().lastIndexOf('.') + 1)+ "class");
		if (path == null) {
			String name = clz.getName().replaceAll("\\.", "/");
			// Resolves the class file as an absolute resource, e.g.
			// "/com/briratra/idtv/common/web/init/database/bo/InitService.class".
			path = clz.getResource("/" + name + ".class");
		}
		File file = new File(path.getFile());
		// The class name has 9 dot-separated parts. Going up 9 parents from
		// ".../classes/com/.../bo/InitService.class" reaches ".../classes".
		int count = clz.getName().split("\\.").length;
		for (int i = 0; i < count; i++) {
			file = file.getParentFile();
		}
		// From inside a jar, the 9th parent is named like "x.jar!", so one more step reaches the
		// folder holding the jar.
		if(file.getName().toLowerCase().endsWith(".jar!")){
			file= file.getParentFile();
		}
		// The flag file is looked for one level above the classes folder or the jar's folder.
		file = file.getParentFile();
		File modifiedFlag = new File(file.getAbsoluteFile() + "/modifiedFlag");
		BufferedReader br = null;
		FileReader fr = null;
		try {
			fr = new FileReader(modifiedFlag);
			 br = new BufferedReader(fr);
			if (br == null) {
				logger.info("modifiedFlag not found ...");
				return true;
			}
			String flag = br.readLine();
			// Only a first line equal to "false", in any case, turns initialisation off. An empty
			// file makes readLine return null, which also returns true.
			if (!"false".equalsIgnoreCase(flag)) {
				return true;
			}
		} catch (Exception e) {
			logger.info("modifiedFlag not found ...");
			// A missing or unreadable flag file makes initialisation run.
			return true;
		} finally{
			try {
				fr.close();
				br.close();
			} catch (Exception e) {
			}
		}
		return false;
	}
}
