package com.briratra.common.app;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.SqlOutParameter;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.object.StoredProcedure;

/**
 * A stored procedure call over Spring's StoredProcedure: declare the parameters in the order the
 * procedure takes them, set the in values, then execute, as often as needed. execute returns the
 * out values by parameter name.
 */
public class StoredProc extends StoredProcedure {
	/**
	 * Values stay across calls: a value set once is reused by later executions until it is set
	 * again.
	 */
	private Map<String, Object> values = new HashMap<String, Object>();

	public StoredProc(DataSource ds, String procName) {
		super(ds, procName);
	}

	public void addInParam(String name, int sqlType) {
		// Parameters must be declared in the order the procedure takes them, in and out mixed as
		// the procedure has them.
		declareParameter(new SqlParameter(name, sqlType));
	}

	public void addOutParam(String name, int sqlType) {
		declareParameter(new SqlOutParameter(name, sqlType));
	}

	public void setParamValue(String name, Object value) {
		values.put(name, value);
	}

	/**
	 * The map returned holds the out values under the names given to addOutParam.
	 */
	public Map execute() {
		return execute(values);
	}
}
