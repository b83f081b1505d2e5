/*
 * Receives each sample the monitor threads produce, wrapped in a SendDataVO.
 */
package com.briratra.common.monitor.sys;

import com.briratra.common.monitor.client.SendDataVO;

public interface IDataReport {
  public void dataToReport(SendDataVO vo);
}
