/*
 * String constants for the two application status values, GOOD and INRISK.
 */
package com.briratra.common.monitor.client;

public abstract interface IAppStatus {
	public static final String GOOD = "GOOD";

	public static final String INRISK = "INRISK";
}
