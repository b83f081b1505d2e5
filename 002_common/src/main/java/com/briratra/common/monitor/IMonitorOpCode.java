/*
 * Holds the integer op code constant for a UDP request.
 */
package com.briratra.common.monitor;

public interface IMonitorOpCode {
	public static final int UDP_REQUEST=0x00000003;
}
