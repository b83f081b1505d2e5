package sitech.www.frame.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Stand-in for the outside JDBC helper library: runs an update (or delete) and returns the number
 * of rows it touched.
 */
public class SqlUpdate {

	public static int update(Connection conn, String sql, SqlParameter... params) throws SQLException {
		return SqlQuery.execute(conn, sql, params);
	}
}
