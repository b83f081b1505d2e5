/*
 * Supplies a JDBC connection to data-access code and releases it afterwards.
 */
package com.briratra.common.dcaccess;

import java.sql.Connection;

public abstract interface IDBConnFactory extends IDCAccess{

	public abstract Connection getDCConnection();

	public abstract void releaseDCConnection();

}
