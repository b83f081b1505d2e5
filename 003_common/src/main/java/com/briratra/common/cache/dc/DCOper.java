/*
 * Integer codes for DC operations and the start, stop and test commands.
 */
package com.briratra.common.cache.dc;

public class DCOper {
	public static final int OPER_DC=1;
	public static final int CLEAR_ASYNC_UPDATE_STATUS=2;
	
	public static final int START=3;
	public static final int STOP=4;
	public static final int TEST=5;
}
