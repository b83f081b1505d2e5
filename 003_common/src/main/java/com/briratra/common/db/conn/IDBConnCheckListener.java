/*
 * Callback that DBConnCheckThread calls after each failed or throwing liveness check.
 */
package com.briratra.common.db.conn;

public interface IDBConnCheckListener {

	public void connAbnormal();
}
