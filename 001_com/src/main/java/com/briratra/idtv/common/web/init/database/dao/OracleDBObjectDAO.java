/*
 * Reads the schema objects owned by the configured database user from Oracle's all_* dictionary
 * views and builds Table, Index, Trigger and Sequence objects from them, for comparison with the
 * PDM definitions. Each name-list method passes one object type to getObjectNamesList. Each
 * createXByName method then queries the matching view for a single name. The queries all use a
 * prepared statement on the connection held by DatabaseInfoUtil, and they close the result set and
 * statement after reading the rows. Procedures are not read: both procedure methods return null.
 */
package com.briratra.idtv.common.web.init.database.dao;

import com.briratra.idtv.common.web.init.database.Column;
import com.briratra.idtv.common.web.init.database.Index;
import com.briratra.idtv.common.web.init.database.IndexColumn;
import com.briratra.idtv.common.web.init.database.Procedure;
import com.briratra.idtv.common.web.init.database.Sequence;
import com.briratra.idtv.common.web.init.database.Table;
import com.briratra.idtv.common.web.init.database.Trigger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * @参见AbstractDBObjectDAO注释
 */
public class OracleDBObjectDAO extends AbstractDBObjectDAO {
	private static final Logger logger = Logger.getLogger(OracleDBObjectDAO.class);

	/**
	 * 
	 * @得到从数据库中读取出来的某一类对象的名称列表
	 */
	private List<String> getObjectNamesList(String objectType)
			throws SQLException {
		List<String> retList = new ArrayList<String>();
		// The name is read by position below, relying on OBJECT_NAME being the second column of
		// all_objects.
		String sql = "select * from all_objects where owner = ? and object_type = ?";
		PreparedStatement st = null;
		ResultSet rs = null;
		st = DatabaseInfoUtil.getDbmd().getConnection().prepareStatement(sql);
		// The owner filter compares exactly, so the configured user name must be in the case
		// stored in the dictionary.
		st.setString(1, DatabaseInfoUtil.getDatabaseUserName());
		st.setString(2, objectType);
		rs = st.executeQuery();
		while (rs.next()) {
			retList.add(rs.getString(2));
		}
		try {
			rs.close();
			st.close();
		} catch (Exception e) {
			logger.error("关闭数据库statement出错，", e);
		}

		return retList;
	}

	@Override
	public List<String> getTableNamesList() throws SQLException {
		return getObjectNamesList("TABLE");
	}

	@Override
	public List<String> getIndexNamesList() throws SQLException {
		return getObjectNamesList("INDEX");
	}

	@Override
	public List<String> getTriggerNamesList() throws SQLException {
		return getObjectNamesList("TRIGGER");
	}

	@Override
	public List<String> getSequenceNamesList() throws SQLException {
		return getObjectNamesList("SEQUENCE");
	}

	@Override
	public List<String> getProcedureNamesList() throws SQLException {
		return null;
	}

	@Override
	public Table createTableByName(String tableName) throws SQLException {
		Table table = new Table();
		table.setCode(tableName);
		String sql = "select * from all_tab_columns where owner = ? and table_name = ?";
		PreparedStatement st = null;
		ResultSet rs = null;
		st = DatabaseInfoUtil.getDbmd().getConnection().prepareStatement(sql);
		st.setString(1, DatabaseInfoUtil.getDatabaseUserName());
		// The name is upper-cased only for the lookup; the table's code keeps the case it was
		// given.
		st.setString(2, tableName.toUpperCase());
		rs = st.executeQuery();
		while (rs.next()) {
			Column column = new Column();
			column.setCode(rs.getString("COLUMN_NAME"));
			column.setDatatype(rs.getString("DATA_TYPE"));
			// DATA_LENGTH is read as an int and stored as text, so 50 becomes "50"; precision and
			// scale are not read.
			column.setLength(rs.getInt("DATA_LENGTH") + "");

			table.setColumn(column);
		}
		try {
			rs.close();
			st.close();
		} catch (Exception e) {
		}
		return table;

	}

	@Override
	public Index createIndexByName(String indexName) throws SQLException {
		Index index = new Index();
		index.setCode(indexName);
		String sql = "select * from all_ind_columns where index_owner = ? and index_name = ?";
		PreparedStatement st = null;
		ResultSet rs = null;
		st = DatabaseInfoUtil.getDbmd().getConnection().prepareStatement(sql);
		st.setString(1, DatabaseInfoUtil.getDatabaseUserName());
		// Unlike createTableByName, the name is passed as given, so it must already be in
		// dictionary case.
		st.setString(2, indexName);
		rs = st.executeQuery();
		while (rs.next()) {
			IndexColumn ic = new IndexColumn();
			ic.setColumnCode(rs.getString("COLUMN_NAME"));
			// The raw DESCEND value, "ASC" or "DESC" in the dictionary, is handed to setAscending
			// as a string.
			ic.setAscending(rs.getString("DESCEND"));
			index.setColumns(ic);
		}
		try {
			rs.close();
			st.close();
		} catch (Exception e) {
		}
		return index;
	}

	@Override
	public Trigger createTriggerByName(String triggerName) throws SQLException {
		Trigger trigger = new Trigger();
		trigger.setCode(triggerName);
		String sql = "select * from all_triggers where owner = ? and trigger_name = ?";
		PreparedStatement st = null;
		ResultSet rs = null;
		st = DatabaseInfoUtil.getDbmd().getConnection().prepareStatement(sql);
		st.setString(1, DatabaseInfoUtil.getDatabaseUserName());
		st.setString(2, triggerName);
		rs = st.executeQuery();
		StringBuffer sb = null;
		// The buffer is rebuilt on each row, so if several rows are returned only the last one is
		// kept.
		while (rs.next()) {
			sb = new StringBuffer();
			sb.append("CREATE OR REPLACE ");
			sb.append("TRIGGER ");
			// DESCRIPTION supplies the rest of the header after the TRIGGER keyword and
			// TRIGGER_BODY the body, so the two are appended with nothing between them.
			sb.append(rs.getString("DESCRIPTION"));
			sb.append(rs.getString("TRIGGER_BODY"));

		}
		trigger.setText(sb.toString());
		try {
			rs.close();
			st.close();
		} catch (Exception e) {
		}
		return trigger;
	}

	@Override
	public Sequence createSequenceByName(String sequenceName)
			throws SQLException {
		Sequence sequence = new Sequence();
		sequence.setCode(sequenceName);
		String sql = "select * from all_sequences where sequence_owner = ? and sequence_name = ?";
		PreparedStatement st = null;
		ResultSet rs = null;
		st = DatabaseInfoUtil.getDbmd().getConnection().prepareStatement(sql);
		st.setString(1, DatabaseInfoUtil.getDatabaseUserName());
		st.setString(2, sequenceName);
		rs = st.executeQuery();
		StringBuffer sb = null;
		while (rs.next()) {
			sb = new StringBuffer();
			// The values are copied as text, so large MAX_VALUE numbers go into the options
			// without numeric conversion.
			String increment = rs.getString("INCREMENT_BY");
			String maxvalue = rs.getString("MAX_VALUE");
			String minvalue = rs.getString("MIN_VALUE");
			String cycle = rs.getString("CYCLE_FLAG");
			// Any flag other than Y or y, including null, becomes nocycle, and the same rule gives
			// noorder below.
			if (cycle != null && cycle.equalsIgnoreCase("Y")) {
				cycle = "cycle";
			} else {
				cycle = "nocycle";
			}
			String order = rs.getString("ORDER_FLAG");
			if (order != null && order.equalsIgnoreCase("Y")) {
				order = "order";
			} else {
				order = "noorder";
			}
			// For INCREMENT_BY 1, MIN_VALUE 1, MAX_VALUE 999 and both flags N, the text reads
			// "increment by 1\nstart with 1 maxvalue 999\n minvalue 1\nnocycle noorder\n".
			sb.append("increment by ");
			sb.append(increment);
			sb.append("\n");
			// The start value is always written as the minimum value, not the current one.
			sb.append("start with " + minvalue);
			sb.append(" maxvalue ");
			sb.append(maxvalue);
			sb.append("\n");
			sb.append(" minvalue ");
			sb.append(minvalue);
			sb.append("\n");
			sb.append(cycle);
			// cycle and order are separated by a space, e.g. "nocycle noorder".
			sb.append(" ");
			sb.append(order);
			sb.append("\n");
		}
		// The options hold only these clauses; the sequence name stays in the code set above.
		sequence.setPhysicalOptions(sb.toString());
		try {
			rs.close();
			st.close();
		} catch (Exception e) {
		}
		return sequence;
	}

	@Override
	public Procedure createProcedureByName(String procedureName)
			throws SQLException {
		return null;

	}
}
