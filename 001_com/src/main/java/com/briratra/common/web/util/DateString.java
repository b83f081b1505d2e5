package com.briratra.common.web.util;

import java.util.Date;

/**
 * Date text for logs.
 */
public class DateString {

	/** The date as "yyyy-MM-dd HH:mm:ss". */
	public static String getFullString(Date date) {
		// A null date throws NullPointerException here.
		return GeneralOper._dateToString(new java.sql.Date(date.getTime()));
	}
}
