package com.briratra.common.db.conn;

/**
 * A false result or any thrown exception means the database connection is not usable.
 */
public interface IDBConnValidate {
	/**
	 * 检测数据库连接是否可用
	 * @return true-可用，false或异常-不可用
	 */
	public boolean isLive();
}
