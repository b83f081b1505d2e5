/*
 * Builds an in-memory TreeNode hierarchy from database rows read over the JDBC connection of the
 * current Hibernate session. createTreeFromDB reads id, name and parent id from one
 * self-referencing table. createTreeFromDB2 reads a parent table and a child table and links them
 * through a "parent" prefix on parent-side ids. Each method loads all rows into a list and a map,
 * takes or creates the root, then recursively scans the list for rows whose parent id equals the
 * current node id. A set of placed ids lets each row join the tree at most once, and failures are
 * logged and give null.
 */
package com.briratra.common.web.taglib.tree_extends;

import com.briratra.common.web.hibernate.HibernateSessionFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class TreeNodeFactory {
	private static Logger logger = Logger.getLogger(TreeNodeFactory.class);

	private TreeNodeFactory() {

	}

	/**
	 * Eagerly created sole instance; the private constructor stops others being made, and the
	 * factory keeps no state between calls.
	 */
	private static TreeNodeFactory instance = new TreeNodeFactory();

	public static TreeNodeFactory getInstance() {
		return instance;
	}

	/**
	 * 树形只有一个父id, 且父id在一张表中
	 */
	public TreeNode createTreeFromDB(TreeDBTableInfo tableInfo) {
		// Result is the built root, or null when the root id matches no loaded row or any
		// exception occurs; rs and stat live outside the try so the finally block can reach them.
		ResultSet rs = null;
		Statement stat = null;
		try {
			TreeNode root = null;
			Connection conn = HibernateSessionFactory.getSession().connection();
			stat = conn.createStatement();
			// With the default column names, table DEPT and where text STATUS = 1, this yields
			// select ID ,NAME,PARENT_ID from DEPT where STATUS = 1; column names are inserted as
			// given.
			String sql = new StringBuilder("select ").append(
					tableInfo.getIdCol()).append(" ,").append(
					tableInfo.getNameCol()).append(",").append(
					tableInfo.getParentIdCol()).toString();
			sql += " from " + tableInfo.getTableName();
			// The where clause is added only for non-blank text, which must be a bare condition
			// because the keyword is supplied here.
			if (tableInfo.getAdditionWhereSql() != null
					&& tableInfo.getAdditionWhereSql().trim().length() > 0) {
				sql += " where " + tableInfo.getAdditionWhereSql();
			}
			rs = stat.executeQuery(sql);
			// rowMap serves only the root lookup, and a later row with the same id replaces an
			// earlier one; rowList keeps every row in query order, which fixes the order of
			// children.
			Map<String, TreeTableRow> rowMap = new HashMap<String, TreeTableRow>();
			List<TreeTableRow> rowList = new ArrayList<TreeTableRow>();
			while (rs.next()) {
				// Column 1 is the id, column 3 the parent id and column 2 the name, matching the
				// TreeTableRow argument order; double quotes in the name become &quot;, and a null
				// name throws, which ends in a null result.
				TreeTableRow row = new TreeTableRow(rs.getString(1), rs
						.getString(3), rs.getString(2)
						.replaceAll("\"", "&quot;"));
				rowMap.put(row.getId(), row);
				rowList.add(row);
			}
			// A preset root wins and rootIdValue is ignored; that root's node id must equal the
			// parent id stored in the top-level rows.
			if (tableInfo.getRoot() != null) {
				root = tableInfo.getRoot();
			} else {
				// The lookup compares exact strings, so "1" and "01" differ; with no match the
				// method returns null after the finally block runs.
				if (!rowMap.containsKey(tableInfo.getRootIdValue()))
					return null;
				else {
					TreeTableRow row = rowMap.get(tableInfo.getRootIdValue());
					Map<String, String> valuesMap = new HashMap<String, String>();
					valuesMap.put("id", row.getId());
					valuesMap.put("name", row.getName().replaceAll("\"",
							"&quot;"));
					root = new TreeNode(row.getId(), row.getName().replaceAll(
							"\"", "&quot;"), new TreeNodeSelectValue(valuesMap),
							true);
				}
			}
			// Seeding with the root id stops the root row reappearing below a descendant. Because
			// each placed id is added too, a cycle ends: rows A with parent B and B with parent A,
			// rooted at A, give A then B, and the scan under B skips A.
			Set<String> containedIds = new HashSet<String>();
			containedIds.add(root.getNodeId());
			buildChildren(root, rowMap, rowList, containedIds);
			return root;
		} catch (Exception e) {
			// Logged with an empty message; control falls through to the final return null.
			logger.error("", e);
		} finally {
			// Each close has its own try, so a failure closing one, or a reference still null
			// because execution stopped earlier, does not skip the other.
			try {
				rs.close();
			} catch (Exception e) {
			}
			try {
				stat.close();
			} catch (Exception e2) {
			}
		}
		return null;
	}

	/**
	 * Depth-first: each call scans the whole row list, so work grows with rows times nodes, and
	 * each child's subtree is complete before the next sibling is found.
	 */
	private void buildChildren(TreeNode current, Map<String, TreeTableRow> rowMap,
			List<TreeTableRow> rowList, Set<String> containedIds) {
		for (int i = 0; i < rowList.size(); i++) {
			TreeTableRow row = rowList.get(i);
			// Rows already placed, rows with a null parent id (which never join) and rows of other
			// parents are skipped.
			if (!containedIds.contains(row.getId())
					&& row.getParentId() != null
					&& row.getParentId().equals(current.getNodeId())) {
				Map<String, String> valuesMap = new HashMap<String, String>();
				valuesMap.put("id", row.getId());
				valuesMap.put("name", row.getName().replaceAll("\"", "&quot;"));
				TreeNode node = new TreeNode(row.getId(), row.getName()
						.replaceAll("\"", "&quot;"), new TreeNodeSelectValue(
						valuesMap), true);
				current.addChild(node);
				// Marking the id before recursing keeps the descendant scans from taking this row
				// again.
				containedIds.add(node.getNodeId());
				buildChildren(node, rowMap, rowList, containedIds);
			}
		}
	}

	/**
	 * 树形两个父id, 且父id不在同一张表中
	 */
	public TreeNode createTreeFromDB2(TreeDBTwoTableInfo tableInfo) {
		// Returns null in the same cases as createTreeFromDB.
		ResultSet rs = null;
		Statement stat = null;
		try {
			TreeNode root = null;
			Connection conn = HibernateSessionFactory.getSession().connection();
			stat = conn.createStatement();
			String sql = new StringBuilder("select ").append(
					tableInfo.getIdCol()).append(" ,").append(
					tableInfo.getNameCol()).append(",").append(
					tableInfo.getParentIdCol()).toString();
			sql += " from " + tableInfo.getTableName();
			if (tableInfo.getAdditionWhereSql() != null
					&& tableInfo.getAdditionWhereSql().trim().length() > 0) {
				sql += " where " + tableInfo.getAdditionWhereSql();
			}
			rs = stat.executeQuery(sql);
			Map<String, TreeTableRow> rowMap = new HashMap<String, TreeTableRow>();
			List<TreeTableRow> rowList = new ArrayList<TreeTableRow>();
			// First-table rows get "parent" before both id and parent id, so id 5 with parent 1
			// becomes "parent5" under "parent1"; this keeps them from clashing with second-table
			// ids in rowMap and containedIds. A null parent id becomes "parentnull".
			while (rs.next()) {// 父, 有id值加前缀"parent"标识
				TreeTableRow row = new TreeTableRow(new StringBuilder("parent")
						.append(rs.getString(1)).toString(), new StringBuilder(
						"parent").append(rs.getString(3)).toString(), rs
						.getString(2).replaceAll("\"", "&quot;"));
				rowMap.put(row.getId(), row);
				rowList.add(row);
			}
			// The first result set is closed before the same Statement runs the second query.
			rs.close();
			
			// Same query shape as above, built from the getters ending in 2.
			sql = new StringBuilder("select ").append(
					tableInfo.getIdCol2()).append(" ,").append(
					tableInfo.getNameCol2()).append(",").append(
					tableInfo.getParentIdCol2()).toString();
			sql += " from " + tableInfo.getTableName2();
			if (tableInfo.getAdditionWhereSql2() != null
					&& tableInfo.getAdditionWhereSql2().trim().length() > 0) {
				sql += " where " + tableInfo.getAdditionWhereSql2();
			}
			rs = stat.executeQuery(sql);
			while (rs.next()) {// 子
				// Child rows keep their plain id but prefix the parent id, so id 42 with parent 5
				// becomes "42" under "parent5". Since every parent id carries the prefix, these
				// rows end up as leaves unless their own id starts with "parent".
				TreeTableRow row = new TreeTableRow(rs.getString(1), new StringBuilder("parent")
						.append(rs.getString(3)).toString(), rs.getString(2).replaceAll("\"",
						"&quot;"));
				rowMap.put(row.getId(), row);
				rowList.add(row);
			}
			if (tableInfo.getRoot() != null) {
				root = tableInfo.getRoot();
			} else {
				// A first-table root must be named with its prefix, for example "parent1".
				if (!rowMap.containsKey(tableInfo.getRootIdValue()))
					return null;
				else {
					TreeTableRow row = rowMap.get(tableInfo.getRootIdValue());
					Map<String, String> valuesMap = new HashMap<String, String>();
					valuesMap.put("id", row.getId());
					valuesMap.put("name", row.getName());
					// The fourth argument is false for first-table rows and true for second-table
					// rows, decided by the id prefix.
					root = new TreeNode(row.getId(), row.getName(), new TreeNodeSelectValue(valuesMap),
							!row.getId().startsWith("parent"));
				}
			}
			Set<String> containedIds = new HashSet<String>();
			containedIds.add(root.getNodeId());
			buildChildren2(root, rowMap, rowList, containedIds);
			return root;
		} catch (Exception e) {
			logger.error("", e);
		} finally {
			try {
				rs.close();
			} catch (Exception e) {
			}
			try {
				stat.close();
			} catch (Exception e2) {
			}
		}
		return null;
	}

	private void buildChildren2(TreeNode current, Map<String, TreeTableRow> rowMap,
			List<TreeTableRow> rowList, Set<String> containedIds) {
		for (int i = 0; i < rowList.size(); i++) {
			TreeTableRow row = rowList.get(i);
			// No null check is needed here, because both loading loops build every parent id by
			// prefixing.
			if (!containedIds.contains(row.getId())
					&& row.getParentId().equals(current.getNodeId())) {
				Map<String, String> valuesMap = new HashMap<String, String>();
				valuesMap.put("id", row.getId());
				valuesMap.put("name", row.getName().replaceAll("\"", "&quot;"));
				TreeNode node = new TreeNode(row.getId(), row.getName(),
						new TreeNodeSelectValue(valuesMap), !row.getId().startsWith("parent"));
				current.addChild(node);
				containedIds.add(node.getNodeId());
				buildChildren2(node, rowMap, rowList, containedIds);
			}
		}
	}

	/**
	 * Holder for one query row; its constructor takes id, parent id, name, which is not the select
	 * column order.
	 */
	private static class TreeTableRow {
		private String id;

		private String parentId;

		private String name;

		public TreeTableRow(String id, String parentId, String name) {
			this.id = id;
			this.parentId = parentId;
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getParentId() {
			return parentId;
		}

		public void setParentId(String parentId) {
			this.parentId = parentId;
		}
	}

	/**
	 * Settings for createTreeFromDB: table and column names (defaults ID, PARENT_ID and NAME, with
	 * NAME replaced by the constructors), extra where text, and either a ready root node or the id
	 * of the root row.
	 */
	public static class TreeDBTableInfo {
		private String tableName;

		private String idCol = "ID";

		private String parentIdCol = "PARENT_ID";

		private boolean stringId = false;

		private String rootIdValue;

		private TreeNode root;

		private String nameCol = "NAME";

		/**
		 * Empty by default, which the factory treats as no where clause.
		 */
		private String additionWhereSql = "";

		/**
		 * rootIdValue stays null, so the factory uses this root node as given.
		 */
		public TreeDBTableInfo(String tableName, String nameCol, TreeNode root) {
			this.tableName = tableName;
			this.root = root;
			this.nameCol = nameCol;
		}

		/**
		 * root stays null, so this id must match an id column value as text.
		 */
		public TreeDBTableInfo(String tableName, String nameCol,
				String rootIdValue) {
			this.tableName = tableName;
			this.rootIdValue = rootIdValue;
			this.nameCol = nameCol;
		}

		public String getAdditionWhereSql() {
			return additionWhereSql;
		}

		public void setAdditionWhereSql(String additionWhereSql) {
			this.additionWhereSql = additionWhereSql;
		}

		public String getNameCol() {
			return nameCol;
		}

		public void setNameCol(String nameCol) {
			this.nameCol = nameCol;
		}

		public String getIdCol() {
			return idCol;
		}

		public void setIdCol(String idCol) {
			this.idCol = idCol;
		}

		public String getParentIdCol() {
			return parentIdCol;
		}

		public void setParentIdCol(String parentIdCol) {
			this.parentIdCol = parentIdCol;
		}

		public TreeNode getRoot() {
			return root;
		}

		public void setRoot(TreeNode root) {
			this.root = root;
		}

		public String getRootIdValue() {
			return rootIdValue;
		}

		public void setRootIdValue(String rootIdValue) {
			this.rootIdValue = rootIdValue;
		}

		public boolean isStringId() {
			return stringId;
		}

		public void setStringId(boolean stringId) {
			this.stringId = stringId;
		}

		public String getTableName() {
			return tableName;
		}

		public void setTableName(String tableName) {
			this.tableName = tableName;
		}
	}
	
	/**
	 * Settings for createTreeFromDB2: the first group of fields names the parent table and the
	 * fields ending in 2 name the child table, with the same defaults. The root or root id is
	 * matched against the combined rows.
	 */
	public static class TreeDBTwoTableInfo {
		private String tableName;

		private String idCol = "ID";

		private String parentIdCol = "PARENT_ID";

		private boolean stringId = false;

		private String rootIdValue;

		private TreeNode root;

		private String nameCol = "NAME";

		private String additionWhereSql = "";
		
		private String tableName2;

		private String idCol2 = "ID";

		private String parentIdCol2 = "PARENT_ID";

		private boolean stringId2 = false;
		
		private String nameCol2 = "NAME";

		private String additionWhereSql2 = "";
		
		public TreeDBTwoTableInfo(String tableName, String nameCol, String tableName2,
				String nameCol2, TreeNode root) {
			this.tableName = tableName;
			this.root = root;
			this.nameCol = nameCol;
			this.tableName2 = tableName2;
			this.nameCol2 = nameCol2;
		}

		/**
		 * A root id from the first table must carry the "parent" prefix to be found.
		 */
		public TreeDBTwoTableInfo(String tableName, String nameCol, String tableName2,
				String nameCol2, String rootIdValue) {
			this.tableName = tableName;
			this.rootIdValue = rootIdValue;
			this.nameCol = nameCol;
			this.tableName2 = tableName2;
			this.nameCol2 = nameCol2;
		}

		public String getAdditionWhereSql() {
			return additionWhereSql;
		}

		public void setAdditionWhereSql(String additionWhereSql) {
			this.additionWhereSql = additionWhereSql;
		}

		public String getNameCol() {
			return nameCol;
		}

		public void setNameCol(String nameCol) {
			this.nameCol = nameCol;
		}

		public String getIdCol() {
			return idCol;
		}

		public void setIdCol(String idCol) {
			this.idCol = idCol;
		}

		public String getParentIdCol() {
			return parentIdCol;
		}

		public void setParentIdCol(String parentIdCol) {
			this.parentIdCol = parentIdCol;
		}

		public TreeNode getRoot() {
			return root;
		}

		public void setRoot(TreeNode root) {
			this.root = root;
		}

		public String getRootIdValue() {
			return rootIdValue;
		}

		public void setRootIdValue(String rootIdValue) {
			this.rootIdValue = rootIdValue;
		}

		public boolean isStringId() {
			return stringId;
		}

		public void setStringId(boolean stringId) {
			this.stringId = stringId;
		}

		public String getTableName() {
			return tableName;
		}

		public void setTableName(String tableName) {
			this.tableName = tableName;
		}
		
		public String getAdditionWhereSql2() {
			return additionWhereSql2;
		}

		public void setAdditionWhereSql2(String additionWhereSql2) {
			this.additionWhereSql2 = additionWhereSql2;
		}

		public String getIdCol2() {
			return idCol2;
		}

		public void setIdCol2(String idCol2) {
			this.idCol2 = idCol2;
		}

		public String getNameCol2() {
			return nameCol2;
		}

		public void setNameCol2(String nameCol2) {
			this.nameCol2 = nameCol2;
		}

		public String getParentIdCol2() {
			return parentIdCol2;
		}

		public void setParentIdCol2(String parentIdCol2) {
			this.parentIdCol2 = parentIdCol2;
		}

		public boolean isStringId2() {
			return stringId2;
		}

		public void setStringId2(boolean stringId2) {
			this.stringId2 = stringId2;
		}

		public String getTableName2() {
			return tableName2;
		}

		public void setTableName2(String tableName2) {
			this.tableName2 = tableName2;
		}
	}
}
