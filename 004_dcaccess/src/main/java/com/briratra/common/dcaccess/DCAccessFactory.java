/*
 * Holds one process-wide set of data-access implementations, created along with the singleton when
 * the class loads: area, connection factory, equipment type and equipment access. Callers reach
 * them through getInstance and the getters. A setter replaces the object for every later caller,
 * and AreaInfoAccess looks up the connection factory here on each call, so swapping it redirects
 * all area queries.
 */
package com.briratra.common.dcaccess;

import com.briratra.common.dcaccess.impl.AreaInfoAccess;
import com.briratra.common.dcaccess.impl.DBConnFactory;
import com.briratra.common.dcaccess.impl.EquAccess;
import com.briratra.common.dcaccess.impl.EquTypeAccess;

public class DCAccessFactory {
	private static DCAccessFactory instance = new DCAccessFactory();

	public static DCAccessFactory getInstance() {
		return instance;
	}

	private DCAccessFactory() {

	}

	IAreaInfoAccess areaAccess = new AreaInfoAccess();

	IDBConnFactory dbFactory = new DBConnFactory();

	IEquTypeAccess equTypeAccess = new EquTypeAccess();

	IEquAccess equeAccess = new EquAccess();

	public IAreaInfoAccess getAreaAccess() {
		return areaAccess;
	}

	public void setAreaAccess(IAreaInfoAccess areaAccess) {
		this.areaAccess = areaAccess;
	}

	public IDBConnFactory getDbFactory() {
		return dbFactory;
	}

	public void setDbFactory(IDBConnFactory dbFactory) {
		this.dbFactory = dbFactory;
	}

	public IEquTypeAccess getEquTypeAccess() {
		return equTypeAccess;
	}

	public void setEquTypeAccess(IEquTypeAccess equTypeAccess) {
		this.equTypeAccess = equTypeAccess;
	}

	public IEquAccess getEqueAccess() {
		return equeAccess;
	}

	public void setEqueAccess(IEquAccess equeAccess) {
		this.equeAccess = equeAccess;
	}
}
