/*
 * Scheduling control for the log monitor that never asks for a run: needSchedule and toSchedule
 * always return false and the check period is 0. The history map given to initScheduleHis is only
 * stored.
 */
package com.briratra.common.monitor.tasks;

import com.briratra.common.monitor.IMonitorControl;

import java.util.Date;
import java.util.Map;

public class LogMonitorControl implements IMonitorControl
{

  private Map hisInfos;

  public LogMonitorControl(){
  }

  public void initScheduleHis( Map hisInfos ){
    this.hisInfos = hisInfos;
  }

  public int getCheckPeriod(){
    return 0;
  }

  public boolean needSchedule( String subType ){
    return false;
  }

  public boolean toSchedule( Date now , String subType ){
    return false;
  }
}
