/*
 * Defines the "logMonitor" task with the subtypes "ISMP/LOG" and "MM1GW/LOG". The constructor
 * builds a LogMonitorControl and a LogMonitorDataProcesser once, and the getters return those same
 * instances. Every subtype runs in mode 2, needs no response, uses a schedule timeout of 10000 and
 * the command "logMonitor.<subType>". No SNMP agents or SNMP tasks are reported.
 */
package com.briratra.common.monitor.tasks;

import com.briratra.common.monitor.App;
import com.briratra.common.monitor.IMonitorControl;
import com.briratra.common.monitor.IMonitorDataProcesser;
import com.briratra.common.monitor.IMonitorTaskDefine;
import com.briratra.common.monitor.ScheduleInfo;

import java.util.LinkedList;
import java.util.List;

public class LogMonitorTaskDefine implements IMonitorTaskDefine
{
  private LogMonitorControl monitorControl;

  private LogMonitorDataProcesser monitorDataProcesser;

  private List<String> subTypes;

  public LogMonitorTaskDefine(){
    monitorControl = new LogMonitorControl();

    monitorDataProcesser = new LogMonitorDataProcesser();

    subTypes = new LinkedList<String>();
    subTypes.add( "ISMP/LOG" );
    subTypes.add( "MM1GW/LOG" );
  }

  public IMonitorControl getMonitorControl(){
    return monitorControl;
  }
  public IMonitorDataProcesser getProcesser(){
    return monitorDataProcesser;
  }
  public String getId(){
    return "logMonitor";
  }

  public int getRunMode(String subType){
    return 2;
  }
  public List getSubTypes(){
    return subTypes;
  }

  /**
   * Checks only the two subtypes added in the constructor.
   */
  public boolean contrainsSubType( String subType){
    return subTypes.contains( subType );
  }

  public boolean needResp( String subType ){
    return false;
  }

  public int getScheduleTimeout( String subType ){
    return 10000;
  }

  public String getMonitorCommand(String subType){
    return "logMonitor." + subType;
  }

  /**
   * Only "MM1GW/LOG", the subtype the data processor stores, is reported as not a client task.
   * Every other value returns true, including unknown ones, and null throws NullPointerException.
   */
  public boolean isTaskForClient(String subType){
    if ( subType.equals( "MM1GW/LOG" )){
      return false;
    }
    return true;
  }

  public void doSNMPTask(String subType,ScheduleInfo scheduleInfo){
    //do nothing
  }

  public App[] getTargetSNMPAgents(String subType){
    return null;
  }

  public boolean isSNMPTask(String subType){
    return false;
  }

  public void myStop(){
    //do nothing
  }
}
