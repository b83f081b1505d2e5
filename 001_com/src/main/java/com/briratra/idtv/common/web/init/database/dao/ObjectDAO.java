/*
 * Compares a list of PDM-defined database objects with a list read from the database, matching
 * them by upper-cased code, and runs the create, drop or modify SQL that each object builds for
 * itself. compareObject returns a map whose "pdmlist", "dblist" and "pdmdbmap" entries have the
 * argument types of createDBObject, dropDBObject and modifyDBObject. Each of those runs one
 * object's statements through the list-based executeSQL, which logs and skips any statement that
 * fails and then commits once. dataType renames a column type for databases other than Oracle from
 * a configured mapping.
 */
package com.briratra.idtv.common.web.init.database.dao;

import com.briratra.common.web.util.OAMPResourceUtil;
import com.briratra.idtv.common.web.init.database.AbstractDBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * @反向解析类
 */
public class ObjectDAO {
	private static final Logger logger = Logger.getLogger(ObjectDAO.class);


	/**
	 * 
	 * @简单比较两个List<AbstractDBObject>是否相等，只是简单的元素比较，超过这个以外不做比较，如果有两个List<AbstractDBObject>
	 *  元素完全相同，则返回true
	 */
	private static boolean simpleCompare(List<? extends Object> list1,
			List<? extends Object> list2) {
		// Any null or empty list makes the two lists count as different, so compareObject goes on
		// to the full comparison even when both are empty.
		if (list1 == null || list1.size() == 0 || list2 == null
				|| list2.size() == 0) {
			return false;
		}
		// 如果两个列表长度不同，也即为不相等
		if (list1.size() != list2.size()) {
			return false;
		}
		// 如果两个列表中存在一个元素不同，也即为不相等
		for (Object item : list1) {
			// Containment is checked both ways with equals, so order is ignored but repeats are
			// not counted; for example, [A,A,B] and [A,B,B] have the same size, each contains the
			// other's elements, and so they compare as equal.
			if (!list2.contains(item))
				return false;
		}
		for (Object item : list2) {
			if (!list1.contains(item))
				return false;
		}

		return true;
	}

	private Map<String, AbstractDBObject> toObjectMap(
			List<? extends AbstractDBObject> dbList) {
		Map<String, AbstractDBObject> retMap = new HashMap<String, AbstractDBObject>();
		// A null or empty list gives null rather than an empty map, which compareObject checks
		// for. Codes are upper-cased, so "t_user" and "T_USER" share a key, and a later object
		// with the same key replaces an earlier one.
		if (dbList == null || dbList.size() == 0)
			return null;
		for (AbstractDBObject obj : dbList) {
			retMap.put(obj.getCode().toUpperCase(), obj);
		}
		return retMap;
	}

	/**
	 * 
	 * @比较PDM定义的表对象集合与数据库表对象集合，并返回比较结果
	 */
	public Map<String, Object> compareObject(
			List<? extends AbstractDBObject> pdmList,
			List<? extends AbstractDBObject> dbList) {
		Map<String, Object> retMap = new HashMap<String, Object>();
		// Equal lists give an empty map, so get on any of the three keys yields null, and the
		// create, drop and modify methods all return at once on null.
		if (simpleCompare(pdmList, dbList)) {
			return retMap;
		}

		List<AbstractDBObject> createObjectList = new ArrayList<AbstractDBObject>();
		// Starts with every PDM object and removes each one found in the database, so what is left
		// is missing from the database and must be created.
		createObjectList.addAll(pdmList);
		List<AbstractDBObject> dropObjectList = new ArrayList<AbstractDBObject>();
		Map<AbstractDBObject, AbstractDBObject> modifyObjectMap = new HashMap<AbstractDBObject, AbstractDBObject>();
		Map<String, AbstractDBObject> dbMap = toObjectMap(dbList);
		if (dbMap != null) {
			for (AbstractDBObject pdmObj : pdmList) {
				// The code is upper-cased for the lookup to match the keys built by toObjectMap.
				AbstractDBObject dbObj = dbMap.get(pdmObj.getCode().toUpperCase());
				if (dbObj != null) {
					createObjectList.remove(pdmObj);
					// A matched pair that differs by equals is stored as PDM object to database
					// object, the order modifyDBObject reads it in.
					if (!pdmObj.equals(dbObj)) {
						modifyObjectMap.put(pdmObj, dbObj);
					}
					dropObjectList.remove(dbObj);
				}
			}
		}
		retMap.put("pdmlist", createObjectList);
		retMap.put("dblist", dropObjectList);
		retMap.put("pdmdbmap", modifyObjectMap);

		return retMap;
	}


	/**
	 * 
	 * @生成创建相关数据库对象的SQL语句，并执行
	 */
	public void createDBObject(List<AbstractDBObject> createObjList) {
		// Each object gets its own executeSQL call and commit, so a failure in one object's SQL
		// does not stop the objects after it.
		if (createObjList == null || createObjList.size() == 0)
			return;
		for (AbstractDBObject obj : createObjList) {
			List<String> sqlList = obj.getCreateSQLString();
			executeSQL(sqlList, "创建", obj.getCode(),obj.getPdmName());
		}

	}

	/**
	 * 
	 * @生成删除相关数据库对象的SQL语句，并执行
	 */
	public void dropDBObject(List<AbstractDBObject> dropObjList) {
		if (dropObjList == null || dropObjList.size() == 0)
			return;
		for (AbstractDBObject obj : dropObjList) {
			List<String> sqlList = obj.getDropSQLString();
			executeSQL(sqlList, "删除", obj.getCode(),obj.getPdmName());
		}
	}

	/**
	 * 
	 * @生成修改相关数据库对象的SQL语句，并执行
	 */
	public void modifyDBObject(
			Map<AbstractDBObject, AbstractDBObject> modifyObjMap) {
		if (modifyObjMap == null)
			return;
		for (AbstractDBObject pdmObj : modifyObjMap.keySet()) {
			AbstractDBObject dbObj = modifyObjMap.get(pdmObj);
			// The database-side object builds the SQL that brings it in line with the PDM object
			// it is paired with.
			List<String> sqlList = dbObj.getModifySQLString(pdmObj);
			executeSQL(sqlList, "修改", pdmObj.getCode(),pdmObj.getPdmName());
		}
	}

	/**
	 * 
	 * @执行SQL语句
	 */
	private static void executeSQL(String sql, Statement st, boolean openLog)
			throws SQLException {
		// Logs the SQL if asked and passes any failure on unchanged; closing the statement and
		// committing are left to the caller.
		if (openLog)
			logger.info(sql);
		try {
			st.executeUpdate(sql);
		} catch (SQLException e) {
			throw e;
		}
	}

	/**
	 * 
	 * @执行SQL语句
	 */
	private static void executeSQL(String sql, boolean openLog)
			throws SQLException {
		Connection conn = DatabaseInfoUtil.getDbmd().getConnection();
		Statement st = conn.createStatement();
		if (openLog)
			logger.info(sql);
		try {
			st.executeUpdate(sql);
		} catch (SQLException e) {

			st.close();
			conn.rollback();
			throw e;
		}
		st.close();
		conn.commit();
	}

	/**
	 * 
	 * @执行SQL语句
	 */
	private static void executeSQL(List<String> sqlList, String operating,
			String sqlName, String pdmName) {
		Connection conn = null;
		Statement st = null;
		try {
			// If no connection or statement can be had, the error is logged and none of the list's
			// SQL runs.
			conn = DatabaseInfoUtil.getDbmd().getConnection();
			st = conn.createStatement();
		} catch (SQLException e) {
			logger.error("获取数据库连接失败！", e);
			return;
		}
		for (String sql : sqlList) {
			try {
				logger.info("执行" + pdmName+"中的" + operating + sqlName + "的SQL语句。");
				// A failing statement is logged with its text and the loop goes on, so later
				// statements in the list still run, and the commit below covers those that
				// succeeded.
				executeSQL(sql, st, true);
				logger.info("执行SQL语句完成！");
			} catch (SQLException e) {
				logger.error("执行SQL语句失败！该语句为:" + sql, e);
			}
		}
		try {
			// One commit after the whole list, so all of one object's statements that succeeded
			// are committed together.
			st.close();
			conn.commit();
		} catch (SQLException e) {
			logger.error("获取数据库连接失败！", e);
		}
	}

	public static String dataType(String dataType) {
		String databaseType = DatabaseInfoUtil.getDatabaseName();
		if (databaseType.equals("ORACLE"))
			return dataType;
		// On Oracle the name came back unchanged above; otherwise a missing databaseInit_DataType
		// resource also leaves it unchanged.
		String dataTypeInFile = OAMPResourceUtil
				.getString("databaseInit_DataType");
		if (dataTypeInFile == null)
			return dataType;
		// The resource is read as comma-separated from-to pairs joined by "-". For example, with
		// "VARCHAR2-VARCHAR,NUMBER-NUMERIC", "NUMBER" yields "NUMERIC". Matching is exact and
		// case-sensitive, and a name with no pair comes back unchanged.
		String[] dataTypeArr = dataTypeInFile.split(",");
		for (String dateTemp : dataTypeArr) {
			String[] type = dateTemp.split("-");
			if (dataType.equals(type[0]))
				return type[1];
		}
		return dataType;
	}
}
