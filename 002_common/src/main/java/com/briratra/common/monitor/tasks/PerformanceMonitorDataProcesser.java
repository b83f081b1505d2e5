/*
 * Records "ctlCapability" performance data. process splits the response into message-type and
 * capability pairs and batch-inserts each pair, with the source app id and the current time, as a
 * monitor_CtlCapability row. At most once per 24 hours per instance, it then deletes rows older
 * than the configured performance retention. Insert and purge each open their own JDBC connection
 * from MonitorConfig settings and close it in finally. Other subtypes store nothing, and every
 * public entry point returns Integer 0.
 */
package com.briratra.common.monitor.tasks;

import com.briratra.common.monitor.App;
import com.briratra.common.monitor.IMonitorDataProcesser;
import com.briratra.common.monitor.MonitorData;
import com.briratra.common.monitor.ScheduleInfo;
import com.briratra.common.monitor.adapter.MonitorUserGroup;
import com.briratra.common.monitor.client.MonitorConf;
import com.briratra.common.monitor.util.MonitorConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class PerformanceMonitorDataProcesser implements IMonitorDataProcesser
{
  private static Logger logger = Logger.getLogger( PerformanceMonitorDataProcesser.class.getName() );

  SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  public PerformanceMonitorDataProcesser(){
  }

  /**
   * Only writes a debug log. The message is built before logging, so alarmUserGroup must be
   * non-null.
   */
  public void alarmProcess( String alarmTitle , String alarmText , MonitorUserGroup alarmUserGroup )
  {
    logger.debug( "alarm process--alarmTitle:" + alarmTitle + " alarmText:" + alarmText + " alarmUserGroup:" + alarmUserGroup.getName());
  }

  public Object process( MonitorData data , List scheduleHis , ScheduleInfo current ){
    // Building this message calls current.getTask() and data.getSource().getAppId(), so both
    // current and the data's source must be non-null for the call to get past this line.
    logger.info( "processing monitor data--taskId:" + current.getTask().getId() + " subType:" + current.getSubType() + " handle:" + current.getHandle() + " appId:" + data.getSource().getAppId() + " data:" + data.getRespData() );

    if ( data.getSubType().equals( "ctlCapability" )){
      return processCtlCapabilitySubType( data , scheduleHis , current );
    }
    return new Integer( 0 );
  }

  /**
   * Millisecond time of the last purge for this instance. Starting at 0 lets the first call that
   * reaches the check purge.
   */
  private long lastProcessTimeout = 0;

  private Object processCtlCapabilitySubType( MonitorData data , List scheduleHis , ScheduleInfo current )
  {
    App app = data.getSource();
    if ( app == null ){
      logger.warn( "monitor data process exit because app is null." );
      return new Integer( 0 );
    }

    Connection dbcon = null;
    PreparedStatement stmt = null;
    try
    {
      // The timestamp is written in as literal text when the string is built; app id, message type
      // and capability are bound for each batch entry.
      String sqlString = "insert into monitor_CtlCapability( theDate , appName ,msgType , capability ) values( " +
        "to_date( '" + format.format( new Date() ) + "' , 'yyyy-mm-dd hh24:mi:ss' ) , ? , ? , ? )";

      String msgInfos = data.getRespData();
      if ( msgInfos == null ){
        return new Integer( 0 );
      }

      dbcon = DriverManager.getConnection(
        MonitorConfig.getInstance().getDBURL() ,
        MonitorConfig.getInstance().getDBUserName() ,
        MonitorConfig.getInstance().getDBPassword());

      if ( dbcon == null )
      {
        return new Integer( 0 );
      }
      // With autocommit off, all batched rows become visible together at the commit below, or none
      // do if a step before it throws.
      dbcon.setAutoCommit( false );

      stmt = dbcon.prepareStatement( sqlString );
      if ( stmt == null )
      {
        return new Integer( 0 );
      }

      // entries are "msgType$capability" separated by "~"
      StringTokenizer tokens = new StringTokenizer( msgInfos , "~" );

      while ( tokens.hasMoreTokens() ){
        try
        {
          // For example, "sms$120~mms$30" adds the rows (sms, 120) and (mms, 30). A token without
          // "$" makes substring throw, and a non-numeric capability makes parseInt throw; either
          // way only that token is skipped, silently.
          String msgCapability = tokens.nextToken();
          int index = msgCapability.indexOf( "$" );
          String msgType = msgCapability.substring( 0 , index );
          int capability = Integer.parseInt( msgCapability.substring( index + 1 ));
          stmt.setString( 1 , data.getSource().getAppId() );
          stmt.setString( 2 , msgType );
          stmt.setInt( 3 , capability );

          stmt.addBatch();
        }catch( Exception e )
        {
        }
      }

      // Sends every parsed pair in one batch.
      stmt.executeBatch();

      dbcon.commit();
    }catch( Exception e )
    {
      // The failure is only logged, and flow still reaches the purge check.
      logger.error( "batch add ctlCapability error" , e );
    }
    finally
    {
      try
      {
        if ( stmt != null )
        {
          stmt.close();
        }
      }catch( Throwable t )
      {
      }
      try
      {
        if ( dbcon != null )
        {
          dbcon.close();
        }
      }catch( Throwable t )
      {
      }
    }

    // The purge runs at most once a day.
    if ( System.currentTimeMillis() - lastProcessTimeout > 24 * 3600 * 1000L )
    {
      // The time is recorded before the purge runs, so a failing purge is not retried for another
      // 24 hours.
      lastProcessTimeout = System.currentTimeMillis();
      processTimoutData( "ctlCapability" );
    }

    return new Integer (0);
  }

  private void processTimoutData( String subType )
  {
    // Default retention is 24 hours. The "timeout" option is in hours, so 2 gives 7,200,000 ms.
    long timeout = 24 * 3600 * 1000L;
    try
    {
      // The option is looked up under "performance" for this subtype. Any missing value or parse
      // error is logged and leaves the 24-hour default in place.
      timeout = 3600 * 1000L * Integer.parseInt( MonitorConf.getInstance().getConf( "performance" , subType ).getOptionValue( "timeout" ));
    }
    catch( Exception e )
    {
      logger.error( "timeout error" , e );
    }

    Connection dbcon = null;
    PreparedStatement stmt = null;
    try
    {
      // The cutoff is now minus the timeout. With the default, every row dated more than 24 hours
      // before this call is deleted.
      String sqlString = "delete from monitor_CtlCapability where theDate < to_date( '" + format.format(new Date( System.currentTimeMillis() - timeout )) + "' , 'yyyy-mm-dd hh24:mi:ss' )";

      dbcon = DriverManager.getConnection(
        MonitorConfig.getInstance().getDBURL() ,
        MonitorConfig.getInstance().getDBUserName() ,
        MonitorConfig.getInstance().getDBPassword());

      if ( dbcon == null )
      {
        return;
      }

      stmt = dbcon.prepareStatement( sqlString );

      stmt.execute();
      dbcon.commit();
    }catch( Exception e )
    {
      logger.error( "processTimoutData ctlCapability error" , e );
    }
    finally
    {
      try
      {
        if ( stmt != null )
        {
          stmt.close();
        }
      }catch( Throwable t )
      {
      }
      try
      {
        if ( dbcon != null )
        {
          dbcon.close();
        }
      }catch( Throwable t )
      {
      }
    }
  }

  public Object processTimeout( MonitorData data , List scheduleHis , ScheduleInfo current ){
    // The same non-null requirements as in process apply to current and the data's source.
    logger.info( "processing timeout task--taskId:" + current.getTask().getId() + " subType:" + current.getSubType() + " handle:" + current.getHandle() + " appId:" + data.getSource().getAppId() );

    // For "ctlCapability" this hands off to processCapabilitySubTypeTimeout, which does nothing
    // and returns 0; its result is not used.
    if ( data.getSubType().equals( "ctlCapability" )){
      processCapabilitySubTypeTimeout( data , scheduleHis , current );
    }
    return new Integer( 0 );
  }

  public Object processCapabilitySubTypeTimeout( MonitorData data , List scheduleHis , ScheduleInfo current ){
    return new Integer( 0 );
  }
}
