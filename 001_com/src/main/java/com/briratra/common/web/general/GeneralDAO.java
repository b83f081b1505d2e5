/*
 * Abstract base for DAOs with two count queries that run on the connection held by the caller's
 * DAOTransaction. Neither method commits or closes that connection; checkIndexExist closes its own
 * result set and statement, ignoring close errors.
 */
package com.briratra.common.web.general;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import sitech.www.frame.dao.DataAccessException;
import sitech.www.frame.jdbc.SqlQuery;

public abstract class GeneralDAO {
	
	public boolean checkIndexExist(DAOTransaction dt ,String tableName, String columnName, String value) throws SQLException, DataAccessException {
		// Table and column names are spliced into the SQL text and must be valid identifiers; only
		// value is bound as a parameter.
		String sql = "select count(*) from " + tableName + " where " + columnName + "= ? ";
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = dt.getConnection().prepareStatement(sql);
			ps.setString(1, value);
			rs = ps.executeQuery();
			if(rs.next()) {
				if (rs.getInt(1) > 0)
					return true;
				else
					return false;
			}
			return false;
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
				}
			}
			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException e) {
				}
			}
		}
	}
	
	public int getTotalRowCount(DAOTransaction dt , String tableName) throws SQLException, DataAccessException {
		String sql = "select count(*) from " + tableName ;
		List list = SqlQuery.findList(dt.getConnection(),  sql);
		String[] item;
		Iterator iter = list.iterator();
		if(iter.hasNext()) {
			item = (String[])iter.next();
			// findList rows are String arrays here, so the count is parsed from the first column's
			// text.
			return Integer.parseInt(item[0]);
		}
		// -1 means the query returned no row.
		return -1;
	}	
}
