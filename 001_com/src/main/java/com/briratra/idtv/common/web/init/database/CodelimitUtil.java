package com.briratra.idtv.common.web.init.database;

/**
 * Keeps generated object names (such as "PK_" + table code) within the 30 characters that Oracle,
 * whose DDL the database initialisation writes, allows for an identifier.
 */
public class CodelimitUtil {

	private static final int MAX_LENGTH = 30;

	public static String convert(String name) {
		// Longer names keep only their first 30 characters. Null and shorter names pass unchanged.
		return name == null || name.length() <= MAX_LENGTH ? name : name.substring(0, MAX_LENGTH);
	}
}
