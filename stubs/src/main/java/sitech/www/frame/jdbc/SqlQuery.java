package sitech.www.frame.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import sitech.www.frame.util.SystemUtils;

/**
 * Stand-in for the outside JDBC helper library: runs a select and returns its rows as
 * {@code String[]} in select order. NULL stays null; dates and times come back as
 * {@code yyyy-MM-dd HH:mm:ss}. The given connection is neither closed nor committed.
 */
public class SqlQuery {

	public static List findList(Connection conn, String sql, SqlParameter... params) throws SQLException {
		PreparedStatement ps = prepare(conn, sql, params);
		try {
			ResultSet rs = ps.executeQuery();
			try {
				List list = new ArrayList();
				int count = rs.getMetaData().getColumnCount();
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				while (rs.next()) {
					String[] row = new String[count];
					for (int i = 0; i < count; i++) {
						switch (rs.getMetaData().getColumnType(i + 1)) {
						case Types.DATE:
						case Types.TIMESTAMP:
						case Types.TIME:
							Timestamp t = rs.getTimestamp(i + 1);
							row[i] = t == null ? null : format.format(t);
							break;
						default:
							row[i] = rs.getString(i + 1);
						}
					}
					list.add(row);
				}
				return list;
			} finally {
				rs.close();
			}
		} finally {
			ps.close();
		}
	}

	/**
	 * Runs the select on a connection of its own to the default data source
	 * ({@code DBCP.DataSource.<DefaultDataSourceName>.*} settings) and closes it afterwards.
	 */
	public static List findList(String sql) throws SQLException {
		String prefix = "DBCP.DataSource." + SystemUtils.getConfig("DefaultDataSourceName") + ".";
		try {
			Class.forName(SystemUtils.getConfig(prefix + "driver"));
		} catch (ClassNotFoundException e) {
			throw new SQLException(e.toString());
		}
		Connection conn = DriverManager.getConnection(SystemUtils.getConfig(prefix + "url"),
				SystemUtils.getConfig(prefix + "username"), SystemUtils.getConfig(prefix + "password"));
		try {
			return findList(conn, sql);
		} finally {
			conn.close();
		}
	}

	static PreparedStatement prepare(Connection conn, String sql, SqlParameter[] params) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			for (int i = 0; params != null && i < params.length; i++) {
				params[i].bind(ps, i + 1);
			}
		} catch (SQLException e) {
			ps.close();
			throw e;
		}
		return ps;
	}

	static int execute(Connection conn, String sql, SqlParameter[] params) throws SQLException {
		PreparedStatement ps = prepare(conn, sql, params);
		try {
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
}
