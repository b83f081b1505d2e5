package com.briratra.idtv.common.web.init.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An index of a table. A database index equals a model index when both hold the same columns in
 * the same order and directions; otherwise it is dropped and created again.
 */
public class Index extends AbstractDBObject {

	private String tableCode;

	private List<IndexColumn> columns = new ArrayList<IndexColumn>();

	private String physicalOptions = "";

	public String getTableCode() {
		return tableCode;
	}

	public void setTableCode(String tableCode) {
		this.tableCode = tableCode;
	}

	/** Adds a column. */
	public void setColumns(IndexColumn column) {
		// Each call appends one column. The order of calls is the index's column order, which
		// equals() compares.
		columns.add(column);
	}

	public List<IndexColumn> getColumns() {
		return columns;
	}

	public String getPhysicalOptions() {
		return physicalOptions;
	}

	public void setPhysicalOptions(String physicalOptions) {
		this.physicalOptions = physicalOptions;
	}

	public List<String> getCreateSQLString() {
		StringBuffer sql = new StringBuffer("create index " + getCode() + " on " + tableCode + " (");
		for (int i = 0; i < columns.size(); i++) {
			// Each column is followed by its direction, e.g. "create index IX_A on T (C1 asc, C2
			// desc) " plus the physical options.
			sql.append(i == 0 ? "" : ", ").append(columns.get(i).getColumnCode()).append(" ")
					.append(columns.get(i).getAscending());
		}
		sql.append(") ").append(physicalOptions);
		return Collections.singletonList(sql.toString());
	}

	public List<String> getDropSQLString() {
		return Collections.singletonList("drop index " + getCode());
	}

	public List<String> getModifySQLString(AbstractDBObject target) {
		// The index is not altered in place. It is dropped under this object's code, then the
		// target's create statement follows.
		List<String> sqls = new ArrayList<String>(getDropSQLString());
		sqls.addAll(target.getCreateSQLString());
		return sqls;
	}

	public boolean equals(Object obj) {
		// List.equals compares position by position, so the same columns in another order count as
		// different.
		return super.equals(obj) && columns.equals(((Index) obj).columns);
	}
}
