/*
 * Defines the monitor task "generalTask". It hands out a control object and a data processor, each
 * created on first request and reused afterwards, and lists five accepted subtypes. Per-subtype
 * answers are mostly fixed: a response is always needed, the schedule timeout is 30 * 1000 and the
 * command is "generalTask.<subType>". The SNMP and client hooks report nothing: no SNMP agents, no
 * SNMP or client tasks.
 */
package com.briratra.common.monitor.tasks;

import com.briratra.common.monitor.App;
import com.briratra.common.monitor.IMonitorControl;
import com.briratra.common.monitor.IMonitorDataProcesser;
import com.briratra.common.monitor.IMonitorTaskDefine;
import com.briratra.common.monitor.ScheduleInfo;

import java.util.LinkedList;
import java.util.List;

public class GeneralMonitorTaskDefine implements IMonitorTaskDefine
{

  private GeneralMonitorControl monitorControl;

  private GeneralMonitorDataProcesser processer;

  private List<String> subTypes;

  /**
   * Created on the first call and the same instance is returned after that; getProcesser below
   * works the same way.
   */
  public IMonitorControl getMonitorControl(){
    if (monitorControl == null){
      monitorControl = new GeneralMonitorControl();
    }
    return monitorControl;
  }

  public IMonitorDataProcesser getProcesser(){
    if (processer == null){
      processer = new GeneralMonitorDataProcesser();
    }
    return processer;
  }

  public String getId(){
    return "generalTask";
  }

  /**
   * Mode 2 is returned for "testPush", "cpu", "harddisk" and "db". Mode 1 is returned for "status"
   * and for any subtype not in the list. A null subType throws NullPointerException.
   */
  public int getRunMode(String subType){
    if(subType.equals("testPush") || subType.equals("cpu") || subType.equals("harddisk") || subType.equals("db")){
      return 2;
    }
    return 1;
  }

  /**
   * The list is built on the first call only. contrainsSubType relies on that list and obtains it
   * through this method.
   */
  public List getSubTypes(){
    if(subTypes == null){
      subTypes = new LinkedList<String>();
      subTypes.add("status");
      subTypes.add("testPush");
      subTypes.add("cpu");
      subTypes.add("harddisk");
      subTypes.add("db");
    }
    return subTypes;
  }

  public boolean contrainsSubType( String subType){
    // Goes through getSubTypes so the list is built if it does not exist yet.
    return getSubTypes().contains( subType );
  }

  public boolean needResp( String subType ){
    return true;
  }

  public int getScheduleTimeout( String subType ){
    return 30 * 1000;
  }

  /**
   * For example, "cpu" gives "generalTask.cpu".
   */
  public String getMonitorCommand(String subType){
    return "generalTask." + subType;
  }

  public boolean isTaskForClient(String subType){
    return false;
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
