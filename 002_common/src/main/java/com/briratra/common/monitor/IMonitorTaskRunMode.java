/*
 * Integer codes for the two task run modes: pull and push.
 */
package com.briratra.common.monitor;

public interface IMonitorTaskRunMode {
	public static final int PULL_MODE=1;
	public static final int PUSH_MODE=2;
}
