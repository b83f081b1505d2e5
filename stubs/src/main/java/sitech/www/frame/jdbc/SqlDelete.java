package sitech.www.frame.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Stand-in for the outside JDBC helper library: runs a delete; true when a row was removed.
 */
public class SqlDelete {

	public static boolean delete(Connection conn, String sql, SqlParameter... params) throws SQLException {
		return SqlQuery.execute(conn, sql, params) > 0;
	}
}
