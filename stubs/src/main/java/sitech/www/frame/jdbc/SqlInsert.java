package sitech.www.frame.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Stand-in for the outside JDBC helper library: runs an insert; true when a row was written.
 */
public class SqlInsert {

	public static boolean insert(Connection conn, String sql, SqlParameter... params) throws SQLException {
		return SqlQuery.execute(conn, sql, params) > 0;
	}
}
