/*
 * Thread subclass whose myStop does nothing and whose run is the inherited one.
 */
package com.briratra.common.monitor.snmp;

public class SNMPTrap extends Thread {

	public void myStop() {

	}
}
