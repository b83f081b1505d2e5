/*
 * Reads and writes rows of the PMS_PARAMETER table through the connection of a DAOTransaction that
 * the caller supplies; no method here commits, rolls back or closes that connection. The query
 * methods read the same eleven columns by position into ParameterTable objects, and list queries
 * return rows ordered by SEQ_NO. queryMaxSeqNo gives the top sequence number of a menu, while sort
 * and putTitle2 rewrite SEQ_NO values to change that order. List queries only return rows whose
 * EDIT_PROP is 0 or 1.
 */
package com.briratra.idtv.common.web.parameterconfig.dao;

import com.briratra.common.monitor.util.IDGenerator;
import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.idtv.common.web.parameterconfig.model.ParameterTable;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import sitech.www.frame.jdbc.SqlInsert;
import sitech.www.frame.jdbc.SqlParameter;
import sitech.www.frame.jdbc.SqlUpdate;

/**
 * Stateless apart from the shared logger, so one instance can serve many transactions.
 */
public class ParameterTableDAO {
	private static final Log log = LogFactory.getLog(ParameterTableDAO.class);

	/**
	 * 添加
	 * 
	 * @param dt
	 * @param parameter
	 * @throws java.sql.SQLException
	 * @throws com.briratra.common.web.exception.AppException
	 */
	public void addParameter(DAOTransaction dt, ParameterTable parameter) throws SQLException, AppException {
		// The placeholder order here must match the array indexes 0 to 10 below; adding a column
		// means changing both.
		String sql = "INSERT INTO PMS_PARAMETER (ID,MENU_ID,CODE,NAME,VALUE,DESCRIPTION,EDIT_TIME,EDITOR,EDIT_PROP,EDIT_TYPE,SEQ_NO) VALUES(?,?,?,?,?,?,?,?,?,?,?)";

		SqlParameter[] tempSqlParameter = new SqlParameter[11];

		// The new ID comes from IDGenerator keyed by "pms_parameter", so any id already set on the
		// parameter is ignored.
		tempSqlParameter[0] = new SqlParameter("ID", 347865003, IDGenerator.getNextID("pms_parameter"));
		tempSqlParameter[1] = new SqlParameter("MENU_ID", Types.VARCHAR, parameter.getMenuId());
		tempSqlParameter[2] = new SqlParameter("CODE", Types.VARCHAR, parameter.getCode());
		tempSqlParameter[3] = new SqlParameter("NAME", Types.VARCHAR, parameter.getName());
		tempSqlParameter[4] = new SqlParameter("VALUE", Types.VARCHAR, parameter.getValue());
		tempSqlParameter[5] = new SqlParameter("DESCRIPTION", Types.VARCHAR, parameter.getDescription());
		// EDIT_TIME is always stamped with the current time at insert, not taken from the model.
		tempSqlParameter[6] = new SqlParameter("EDIT_TIME", Types.DATE, new java.sql.Date(System.currentTimeMillis()));
		tempSqlParameter[7] = new SqlParameter("EDITOR", Types.VARCHAR, parameter.getEditor());
		tempSqlParameter[8] = new SqlParameter("EDIT_PROP", Types.CHAR, parameter.getEditProp());
		tempSqlParameter[9] = new SqlParameter("EDIT_TYPE", Types.VARCHAR, parameter.getEditType());
		tempSqlParameter[10] = new SqlParameter("SEQ_NO", 347865003, parameter.getSeqNo());
		// A false return from SqlInsert is turned into an AppException, so the caller never sees a
		// silent failed insert.
		if (!SqlInsert.insert(dt.getConnection(), sql, tempSqlParameter))
			throw new AppException("com.briratra.idtv.common.web.parameterconfig.dao.ParameterTableDAO", "add sysParameterInfo",
					"System.newerror", "增加系统参数信息发生异常，请检查系统!");
	}

	/**
	 * @param dt
	 * @param id
	 * @throws java.sql.SQLException
	 * @throws com.briratra.common.web.exception.AppException
	 */
	public void deleteParameter(DAOTransaction dt, String id) throws SQLException, AppException {
		// No check on the affected row count: an unknown id deletes nothing and raises no error.
		String sql = "delete from PMS_PARAMETER where ID = ?";
		SqlUpdate.update(dt.getConnection(), sql,
				new SqlParameter[] { new SqlParameter("ID", Types.VARCHAR, id) });
	}

	/**
	 * @param dt
	 * @param parameter
	 * @throws java.sql.SQLException
	 * @throws com.briratra.common.web.exception.AppException
	 */
	public void updateParameter(DAOTransaction dt, ParameterTable parameter) throws SQLException, AppException {
		// Only NAME, VALUE and DESCRIPTION change; menu, code, sequence and edit fields keep their
		// stored values.
		String sql = "UPDATE PMS_PARAMETER SET NAME=?,VALUE=?,DESCRIPTION=? WHERE  ID=?";
		SqlParameter[] tempSqlParameter = new SqlParameter[4];
		tempSqlParameter[0] = new SqlParameter("NAME", Types.VARCHAR, parameter.getName());
		tempSqlParameter[1] = new SqlParameter("VALUE", Types.VARCHAR, parameter.getValue());
		tempSqlParameter[2] = new SqlParameter("DESCRIPTION", Types.VARCHAR, parameter.getDescription());
		tempSqlParameter[3] = new SqlParameter("ID", 347865003, parameter.getId());
		SqlUpdate.update(dt.getConnection(), sql, tempSqlParameter);
	}

	/**
	 * @param dt
	 * @param menuId
	 * @return
	 * @throws java.sql.SQLException
	 * @throws com.briratra.common.web.exception.AppException
	 */
	public List<ParameterTable> queryAllByMenuId(DAOTransaction dt, String menuId) throws SQLException, AppException {
		List<ParameterTable> result = new ArrayList();
		// Rows outside EDIT_PROP 0 or 1 are left out, so a menu with only such rows yields an
		// empty list.
		String sql = "select ID,MENU_ID,CODE,NAME,VALUE,DESCRIPTION,EDIT_TIME,EDITOR,EDIT_PROP,EDIT_TYPE,SEQ_NO from PMS_PARAMETER where EDIT_PROP in (0,1) and MENU_ID = ? order by SEQ_NO";

		PreparedStatement pr = dt.getConnection().prepareStatement(sql);
		ResultSet rs = null;
		try {
			pr.setString(1, menuId);
			rs = pr.executeQuery();
			// Columns are read by position in select-list order; getLong returns 0 for SQL NULL,
			// so a NULL SEQ_NO arrives as 0.
			while (rs.next()) {
				ParameterTable sysParameter = new ParameterTable();
				sysParameter.setId(Long.valueOf(rs.getLong(1)));
				sysParameter.setMenuId(rs.getString(2));
				sysParameter.setCode(rs.getString(3));
				sysParameter.setName(rs.getString(4));
				sysParameter.setValue(rs.getString(5));
				sysParameter.setDescription(rs.getString(6));
				sysParameter.setEditTime(rs.getDate(7));
				sysParameter.setEditor(rs.getString(8));
				sysParameter.setEditProp(rs.getString(9));
				sysParameter.setEditType(rs.getString(10));
				sysParameter.setSeqNo(Long.valueOf(rs.getLong(11)));
				result.add(sysParameter);
			}
		} finally {
			// Each close sits in its own try, so a failure closing the result set still lets the
			// statement be closed.
			try {
				rs.close();
			} catch (Exception e) {
				log.error("", e);
			}
			try {
				pr.close();
			} catch (Exception closeException) {
			}
		}
		// The list is never null; it is empty when no row matches.
		return result;
	}

	/**
	 * @param dt
	 * @return
	 * @throws java.sql.SQLException
	 * @throws com.briratra.common.web.exception.AppException
	 */
	public List<ParameterTable> queryAll(DAOTransaction dt) throws SQLException, AppException {
		List<ParameterTable> result = new ArrayList();
		// Same column list and EDIT_PROP filter as queryAllByMenuId, but across all menus.
		String sql = new StringBuilder()
				.append(
						"select ID,MENU_ID,CODE,NAME,VALUE,DESCRIPTION,EDIT_TIME,EDITOR,EDIT_PROP,EDIT_TYPE,SEQ_NO from PMS_PARAMETER where EDIT_PROP in (0,1)  order by SEQ_NO")
				.toString();

		PreparedStatement pr = dt.getConnection().prepareStatement(sql);
		ResultSet rs = null;
		try {
			rs = pr.executeQuery();
			while (rs.next()) {
				ParameterTable sysParameter = new ParameterTable();
				sysParameter.setId(Long.valueOf(rs.getLong(1)));
				sysParameter.setMenuId(rs.getString(2));
				sysParameter.setCode(rs.getString(3));
				sysParameter.setName(rs.getString(4));
				sysParameter.setValue(rs.getString(5));
				sysParameter.setDescription(rs.getString(6));
				sysParameter.setEditTime(rs.getDate(7));
				sysParameter.setEditor(rs.getString(8));
				sysParameter.setEditProp(rs.getString(9));
				sysParameter.setEditType(rs.getString(10));
				sysParameter.setSeqNo(Long.valueOf(rs.getLong(11)));
				result.add(sysParameter);
			}
		} finally {
			try {
				rs.close();
			} catch (Exception e) {
				log.error("", e);
			}
			try {
				pr.close();
			} catch (Exception closeException) {
			}
		}
		return result;
	}

	/**
	 * MAX over no rows gives one row holding NULL, which getLong turns into 0; for sequences 1, 2
	 * and 5 the result is 5.
	 */
	public Long queryMaxSeqNo(DAOTransaction dt, String menuId) throws SQLException, AppException {
		Long seqNo = null;

		String sql = "select max(SEQ_NO) from PMS_PARAMETER where MENU_ID = ?";

		PreparedStatement pr = dt.getConnection().prepareStatement(sql);

		ResultSet rs = null;
		try {
			pr.setString(1, menuId);
			rs = pr.executeQuery();
			while (rs.next()) {
				seqNo = Long.valueOf(rs.getLong(1));
			}
		} finally {
			try {
				rs.close();
			} catch (Exception e) {
				log.error("", e);
			}
			try {
				pr.close();
			} catch (Exception closeException) {
			}
		}
		// Only reached as null if the result set has no row at all; 0 is returned so callers can
		// add 1 without a null check.
		if (seqNo == null) {
			return Long.valueOf(0L);
		}
		return seqNo;
	}

	/**
	 * A new ParameterTable is returned even when no row matches, with fields as the no-arg
	 * constructor leaves them, so callers must test it rather than test for null.
	 */
	public ParameterTable queryById(DAOTransaction dt, Long id) throws SQLException, AppException {
		ParameterTable result = new ParameterTable();
		String sql = new StringBuilder()
				.append(
						"select ID,MENU_ID,CODE,NAME,VALUE,DESCRIPTION,EDIT_TIME,EDITOR,EDIT_PROP,EDIT_TYPE,SEQ_NO from PMS_PARAMETER where ID = ")
				.append(id).append(" order by SEQ_NO").toString();

		PreparedStatement pr = dt.getConnection().prepareStatement(sql);
		ResultSet rs = null;
		try {
			rs = pr.executeQuery();
			while (rs.next()) {
				result.setId(Long.valueOf(rs.getLong(1)));
				result.setMenuId(rs.getString(2));
				result.setCode(rs.getString(3));
				result.setName(rs.getString(4));
				result.setValue(rs.getString(5));
				result.setDescription(rs.getString(6));
				result.setEditTime(rs.getDate(7));
				result.setEditor(rs.getString(8));
				result.setEditProp(rs.getString(9));
				result.setEditType(rs.getString(10));
				result.setSeqNo(Long.valueOf(rs.getLong(11)));
			}
		} finally {
			try {
				rs.close();
			} catch (Exception e) {
				log.error("", e);
			}
			try {
				pr.close();
			} catch (Exception closeException) {
			}
		}
		return result;
	}

	/**
	 * VALUE is not a key here: every matching row overwrites the result in SEQ_NO order, so with
	 * matches at sequence 3 and 7 the row at 7 is returned.
	 */
	public ParameterTable queryByValue(DAOTransaction dt, String value) throws SQLException, AppException {
		ParameterTable result = new ParameterTable();
		String sql = "select ID,MENU_ID,CODE,NAME,VALUE,DESCRIPTION,EDIT_TIME,EDITOR,EDIT_PROP,EDIT_TYPE,SEQ_NO from PMS_PARAMETER where VALUE = ? order by SEQ_NO";

		PreparedStatement pr = dt.getConnection().prepareStatement(sql);
		ResultSet rs = null;
		try {
			pr.setString(1, value);
			rs = pr.executeQuery();
			while (rs.next()) {
				result.setId(Long.valueOf(rs.getLong(1)));
				result.setMenuId(rs.getString(2));
				result.setCode(rs.getString(3));
				result.setName(rs.getString(4));
				result.setValue(rs.getString(5));
				result.setDescription(rs.getString(6));
				result.setEditTime(rs.getDate(7));
				result.setEditor(rs.getString(8));
				result.setEditProp(rs.getString(9));
				result.setEditType(rs.getString(10));
				result.setSeqNo(Long.valueOf(rs.getLong(11)));
			}
		} finally {
			try {
				rs.close();
			} catch (Exception e) {
				log.error("", e);
			}
			try {
				pr.close();
			} catch (Exception closeException) {
			}
		}
		return result;
	}

	/**
	 * Gives row preid the number seq and row id the number preseq; when preid holds 4 and id holds
	 * 5, passing preseq 4 and seq 5 swaps them to 5 and 4. An SQLException is logged and not
	 * rethrown, so the caller cannot tell that the swap failed.
	 */
	public void sort(DAOTransaction dt, String table, String preseq, String seq, String preid, String id) {
		try {
			PreparedStatement pr = dt.getConnection().prepareStatement(
					new StringBuilder().append("update ").append(tableName(table)).append(" set seq_no= ?")
							.append(" where id=?").toString());
			// Sequence values and ids are bound as strings and left to the database to convert.
			pr.setString(1, seq);
			pr.setString(2, preid);
			PreparedStatement pr2 = dt.getConnection().prepareStatement(
					new StringBuilder().append("update ").append(tableName(table)).append(" set seq_no= ?")
							.append(" where id=?").toString());
			pr2.setString(1, preseq);
			pr2.setString(2, id);
			// The two updates run in order on the caller's connection, so both only take effect
			// together if the caller's transaction commits them as one.
			pr.executeUpdate();
			pr2.executeUpdate();
			pr.close();
			pr2.close();
		} catch (SQLException e) {
			log.error("", e);
		}
	}

	/**
	 * Sets row id to titleseq minus 1 so it sorts just before the row holding titleseq; titleseq
	 * "10" gives 9.
	 */
	public void putTitle2(DAOTransaction dt, String table, String titleseq, String id) {
		try {
			PreparedStatement pr = dt.getConnection()
					.prepareStatement(new StringBuilder().append("update ").append(tableName(table)).append(" set seq_no= ?")
							.append(" where id=?").toString());
			// A non-numeric titleseq throws NumberFormatException here, which the SQLException
			// handler does not catch.
			pr.setLong(1, Long.valueOf(titleseq).longValue() - 1L);
			pr.setString(2, id);
			pr.executeUpdate();
			pr.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A table name cannot be a bind parameter, so it is concatenated into the SQL after this
	 * check; only letters, digits, '_', '.', '$' and '#' pass, so "pms_parameter" is accepted and
	 * a name containing ';' or a space is rejected.
	 */
	private static String tableName(String table) throws SQLException {
		// Null and empty names fail here with an SQLException rather than building "update  set".
		if (table == null || table.length() == 0) {
			throw new SQLException("invalid table name: " + table);
		}
		for (int i = 0; i < table.length(); i++) {
			char c = table.charAt(i);
			if (!(Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '$' || c == '#')) {
				throw new SQLException("invalid table name: " + table);
			}
		}
		return table;
	}
}
