package com.briratra.idtv.common.web.init.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * A table: its columns, primary key and physical options, with the indexes and triggers the model
 * defines on it. A database table equals a model table when both hold the same column codes.
 */
public class Table extends AbstractDBObject {

	private List<Column> columns = new ArrayList<Column>();

	private Key pk;

	private String physicalOptions = "";

	private List<Index> indexes = new ArrayList<Index>();

	private List<Trigger> triggers = new ArrayList<Trigger>();

	/** Adds a column. */
	public void setColumn(Column column) {
		// Appends. The order of calls is the column order of the create statement.
		columns.add(column);
	}

	public List<Column> getColumns() {
		return columns;
	}

	/** The column with the given model id, or null. */
	public Column getColumnsMap(String columnId) {
		for (Column column : columns) {
			// A null id matches nothing. Database columns carry no id, so lookups only find
			// columns of model tables.
			if (columnId != null && columnId.equals(column.getId())) {
				return column;
			}
		}
		return null;
	}

	public Key getPk() {
		return pk;
	}

	public void setPk(Key pk) {
		this.pk = pk;
	}

	public String getPhysicalOptions() {
		return physicalOptions;
	}

	public void setPhysicalOptions(String physicalOptions) {
		this.physicalOptions = physicalOptions;
	}

	public List<Index> getIndexes() {
		return indexes;
	}

	public List<Trigger> getTriggers() {
		return triggers;
	}

	/** The table with its columns and primary key; its indexes and triggers are created on their own. */
	public List<String> getCreateSQLString() {
		StringBuffer sql = new StringBuffer("create table " + getCode() + " (");
		for (int i = 0; i < columns.size(); i++) {
			Column column = columns.get(i);
			// Each line reads "CODE TYPE default X not null", e.g. "NAME varchar2(50)  " when both
			// fragments are empty.
			sql.append(i == 0 ? "\n\t" : ",\n\t").append(column.getCode()).append(" ").append(column.getDatatype())
					.append(" ").append(column.getDefaultValue()).append(" ").append(column.getMandatory());
		}
		// With no key, or a key without columns, no constraint is written.
		if (pk != null && pk.getKeyColumnIdList().size() > 0) {
			// E.g. table T_USER gives "PK_T_USER". The name is cut to 30 characters for long table
			// codes.
			sql.append(",\n\tconstraint ").append(CodelimitUtil.convert("PK_" + getCode())).append(" primary key (");
			for (int i = 0; i < pk.getKeyColumnIdList().size(); i++) {
				sql.append(i == 0 ? "" : ",").append(getColumnsMap(pk.getKeyColumnIdList().get(i)).getCode());
			}
			sql.append(") ").append(pk.getPhysicalOptions());
		}
		sql.append("\n) ").append(physicalOptions);
		return Collections.singletonList(sql.toString());
	}

	public List<String> getDropSQLString() {
		// In Oracle, cascade constraints also drops foreign keys in other tables that refer to
		// this one.
		return Collections.singletonList("drop table " + getCode() + " cascade constraints");
	}

	/** Adds the columns of the model table that this database table lacks. */
	public List<String> getModifySQLString(AbstractDBObject target) {
		List<String> sqls = new ArrayList<String>();
		for (Column column : ((Table) target).getColumns()) {
			// contains uses Column.equals, i.e. the code ignoring case. Added columns get only
			// their datatype, with no default or not null.
			if (!columns.contains(column)) {
				// E.g. "alter table T_USER add REMARK varchar2(200)".
				sqls.add("alter table " + getCode() + " add " + column.getCode() + " " + column.getDatatype());
			}
		}
		return sqls;
	}

	public boolean equals(Object obj) {
		// Comparing sets ignores column order and repeats. Only codes are compared.
		return super.equals(obj) && new HashSet<Column>(columns).equals(new HashSet<Column>(((Table) obj).columns));
	}
}
