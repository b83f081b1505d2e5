package sitech.www.frame.jdbc;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Stand-in for the outside JDBC helper library: one positional parameter of a statement. The name
 * is only a label; parameters are bound in the order they are given.
 */
public class SqlParameter {

	/** Type code the callers use for long ids and sequence numbers. */
	public static final int LONG = 347865003;

	private String name;
	private int sqlType;
	private Object value;

	public SqlParameter(String name, int sqlType, Object value) {
		this.name = name;
		this.sqlType = sqlType;
		this.value = value;
	}

	void bind(PreparedStatement ps, int index) throws SQLException {
		if (value == null) {
			ps.setNull(index, sqlType == LONG ? Types.NUMERIC : sqlType);
		} else if (sqlType == Types.VARCHAR || sqlType == Types.CHAR) {
			ps.setString(index, String.valueOf(value));
		} else {
			ps.setObject(index, value);
		}
	}

	public String toString() {
		return name + "=" + value;
	}
}
