/*
 * Callback that receives a package's data as a string.
 */
package com.briratra.common.monitor.udp;

public interface __IPackageListener {
	void packageArrived(String packageData);
}
