/*
 * String constants for task sub-types; MonitorConf's display-name maps use these same keys.
 */
package com.briratra.common.monitor.client;

public abstract interface ITaskSubTypes {
	public static final String STATUS = "status";

	public static final String GENERAL_TASK = "generalTask";
}
