/*
 * Compares PDM tables with database tables by exact code. It returns the tables to create, the
 * database tables to drop and the changed PDM-to-database pairs under the keys pdmlist, dblist and
 * pdmdbmap. Unlike ObjectDAO.compareObject, it returns null rather than an empty map when compare
 * finds the lists equal.
 */
package com.briratra.idtv.common.web.init.database.dao;

import com.briratra.idtv.common.web.init.database.Table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @表反向解析类
 */
public class TableDAO {
	/**
	 * 
	 * @简单比较两个List<Table>是否相等，只是简单的元素比较，超过这个以外不做比较，如果有两个List<Table>
	 *  元素完全相同，则返回true
	 */
	private static boolean compare(List<Table> list1, List<Table> list2) {
		// Null or empty lists never count as equal, so compareTable still builds a result map for
		// them.
		if (list1 == null || list1.size() == 0 || list2 == null
				|| list2.size() == 0) {
			return false;
		}
		// 如果两个列表长度不同，也即为不相等
		if (list1.size() != list2.size()) {
			return false;
		}
		// 如果两个列表中存在一个元素不同，也即为不相等
		for (Table item : list1) {
			if (!list2.contains(item))
				return false;
		}
		for (Table item : list2) {
			if (!list2.contains(item))
				return false;
		}

		return true;
	}

	/**
	 * 
	 * @比较PDM定义的表格集合与数据库表格集合，并返回比较结果
	 */
	public Map<String, Object> compareTable(List<Table> pdmList,
			List<Table> dbList) {
		if (compare(pdmList, dbList)) {
			return null;
		}

		Map<String, Object> retMap = new HashMap<String, Object>();
		List<Table> createTableList = new ArrayList<Table>();
		// Starts from every PDM table and removes each matched one, leaving the tables the
		// database lacks.
		createTableList.addAll(pdmList);
		List<Table> dropTableList = new ArrayList<Table>();
		Map<Table, Table> modifyTableMap = new HashMap<Table, Table>();
		Map<String, Table> dbMap = toTableMap(dbList);
		for (Table t : pdmList) {
			Table dbTable = dbMap.get(t.getCode());
			if (dbTable != null) {
				createTableList.remove(t);
				// Tables present on both sides but unequal by equals are stored with the PDM table
				// as key.
				if (!t.equals(dbTable)) {
					modifyTableMap.put(t, dbTable);
				}
				dropTableList.remove(dbTable);
			}
		}
		retMap.put("pdmlist", createTableList);
		retMap.put("dblist", dropTableList);
		retMap.put("pdmdbmap", modifyTableMap);
		return retMap;
	}

	private static Map<String, Table> toTableMap(List<Table> tables) {
		Map<String, Table> tabMap = new HashMap<String, Table>();
		for (Table t : tables) {
			// Codes are used as given, and a repeated code keeps the last table.
			tabMap.put(t.getCode(), t);
		}
		return tabMap;
	}
}
