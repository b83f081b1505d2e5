/*
 * Decides when "performance" monitor subtypes should run. needSchedule requires a performance
 * configuration entry for the subtype. toSchedule reads the subtype's "interval" (seconds) and
 * "enabled" options, caches them until MonitorConf returns a different list object, and answers
 * true when the subtype is enabled and either it has no history or its latest run started more
 * than interval seconds ago. History comes from the map given to initScheduleHis, keyed by
 * subtype, each value a list of ScheduleInfo read with the newest last.
 */
package com.briratra.common.monitor.tasks;

import com.briratra.common.monitor.IMonitorControl;
import com.briratra.common.monitor.ScheduleInfo;
import com.briratra.common.monitor.client.MonitorConf;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PerformanceMonitorControl implements IMonitorControl
{
  private static Logger logger = Logger.getLogger( PerformanceMonitorControl.class.getName() );

  private Map hisInfos;

  public PerformanceMonitorControl(){
  }

  public void initScheduleHis( Map hisInfos ){
    this.hisInfos = hisInfos;
  }

  public int getCheckPeriod(){
    return 0;
  }

  public boolean needSchedule( String subType ){
    if ( MonitorConf.getInstance().getConf( "performance" , subType ) != null ){
      return true;
    }

    return false;
  }

  /**
   * Interval and enabled flag per subtype. The two maps are always filled together, and presence
   * in schdulesSecsMap decides whether the cache is used.
   */
  private Map<String,Integer> schdulesSecsMap = new HashMap<String,Integer>();
  private List confsPool;
  private Map<String,Boolean> isEnabledMap = new HashMap<String,Boolean>();

  public boolean toSchedule( Date now , String subType ){
    int scheduleSecs = 10;
    boolean enabled = false;

    // The lists are compared by reference, so only a new list object from getAllConfs clears the
    // interval cache. isEnabledMap is not cleared, but its entry is overwritten when the interval
    // is read again.
    if ( confsPool == null || confsPool != MonitorConf.getInstance().getAllConfs()){
      confsPool = MonitorConf.getInstance().getAllConfs();
      schdulesSecsMap.clear();
    }

    if ( schdulesSecsMap.containsKey( subType )){
      scheduleSecs = schdulesSecsMap.get( subType ).intValue();
      enabled = isEnabledMap.get( subType ).booleanValue();
    }else{
      try
      {
         // If the configuration or option is missing or not an integer, the 10-second default is
         // kept and still cached.
         scheduleSecs = Integer.parseInt( MonitorConf.getInstance().getConf( "performance" , subType ).getOptionValue( "interval" ));
      }catch( Exception e )
      {
        logger.error( "scheduleSecs error" , e );
      }
      schdulesSecsMap.put( subType , new Integer( scheduleSecs));

      try
      {
        // Only the text "true", in any case, gives true. A missing option or configuration throws,
        // is logged, and leaves the flag false.
        enabled = (new Boolean(MonitorConf.getInstance().getConf( "performance" , subType ).getOptionValue( "enabled" ))).booleanValue();
      }catch( Exception e )
      {
        logger.error( "scheduleSecs error" , e );
      }
      isEnabledMap.put( subType , new Boolean( enabled ));
    }

    if ( !enabled )
    {
      logger.debug( "PerformanceMonitor not enabled" );
      return false;
    }

    if ( hisInfos == null ){
      logger.debug( "hisInfos == null , toSchedule return true" );
      return true;
    }

    List his = (List)hisInfos.get( subType );
    if ( his == null || his.size() == 0 ){
      logger.debug( "his == null || his.size() == 0 , toSchedule return true" );
      return true;
    }

    logger.debug( "scheduleSecs = " + scheduleSecs );

    // For example, with an interval of 60, a run started 61 s ago gives 61000 > 60000 and returns
    // true; exactly 60000 ms returns false.
    ScheduleInfo last = (ScheduleInfo)his.get( his.size() - 1 );
    if (( new Date().getTime() - last.getStartedTime().getTime() ) > ( scheduleSecs * 1000 ))
    {
      return true;
    }
    return false;
  }
}
