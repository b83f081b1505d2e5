/*
 * Integer codes for real-time task actions: run once, start, stop, and two kinds of app data
 * sending.
 */
package com.briratra.common.monitor;

public interface IRealTaskType {
	public static final int RUN_TASK_ONCE=1;
	public static final int START_TASK=2;
	public static final int STOP_TASK=3;
	public static final int APP_SEND_DATA_TRAN=4;
	public static final int APP_SEND_DATA=5;
}
