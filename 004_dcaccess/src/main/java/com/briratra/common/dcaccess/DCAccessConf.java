/*
 * Exposes the settings of the dc.conf file, loaded once through CommonConfig into a single shared
 * instance. Each getter reads one property on every call and turns any exception from the lookup
 * into a default: 0 for the access mode, and null for the JDBC driver, URL, user name and
 * password.
 */
package com.briratra.common.dcaccess;

import com.briratra.common.config.CommonConfig;

public class DCAccessConf {
	private CommonConfig dcConfig = CommonConfig.getInstance("dc.conf");

	private static DCAccessConf instance = new DCAccessConf();

	public static DCAccessConf getInstance() {
		return instance;
	}

	private DCAccessConf() {

	}

	public int getAccessMode() {
		try {
			return Integer.parseInt(dcConfig.getProperty("DC.AccessMode"));
		} catch (Exception e) {
			return 0;
		}
	}

	public String getDBJDBCDriver() {
		try {
			return dcConfig.getProperty("DBJDBCDriver");
		} catch (Exception e) {
			return null;
		}
	}

	public String getDBJDBCURL() {
		try {
			return dcConfig.getProperty("DBJDBCURL");
		} catch (Exception e) {
			return null;
		}
	}

	public String getDBUserName() {
		try {
			return dcConfig.getProperty("DBUserName");
		} catch (Exception e) {
			return null;
		}
	}

	public String getDBPassword() {
		try {
			return dcConfig.getProperty("DBPassword");
		} catch (Exception e) {
			return null;
		}
	}
}
