/*
 * Callback through which a monitor thread hands collected data to its reporter.
 */
package com.briratra.common.monitor.db;

import com.briratra.common.monitor.client.SendDataVO;

public interface IDataReport {
	public void dataToReport(SendDataVO data);
}
