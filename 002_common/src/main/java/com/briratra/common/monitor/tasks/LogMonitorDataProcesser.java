/*
 * Records log monitor events for the "MM1GW/LOG" subtype. process parses the response text with
 * LogMonitorContent and, when its id is "MM1GW.CA", inserts its two arguments with the current
 * time as a monitor_MM1GW_CA row. Once that insert path reaches its end, a purge deletes rows
 * older than the configured retention, at most once per 24 hours per instance. Insert and purge
 * each open their own JDBC connection from MonitorConfig settings and close it in finally. Every
 * path returns Integer 0.
 */
package com.briratra.common.monitor.tasks;

import com.briratra.common.monitor.App;
import com.briratra.common.monitor.IMonitorDataProcesser;
import com.briratra.common.monitor.MonitorData;
import com.briratra.common.monitor.ScheduleInfo;
import com.briratra.common.monitor.client.LogMonitorContent;
import com.briratra.common.monitor.client.MonitorConf;
import com.briratra.common.monitor.util.MonitorConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class LogMonitorDataProcesser implements IMonitorDataProcesser
{
  private static Logger logger = Logger.getLogger( LogMonitorDataProcesser.class.getName() );

  /**
   * The pattern matches the 'yyyy-mm-dd hh24:mi:ss' mask passed to to_date in the SQL, so the
   * formatted text is read back as the same instant.
   */
  SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  public LogMonitorDataProcesser(){
  }

  public Object process( MonitorData data , List scheduleHis , ScheduleInfo current ){
    logger.warn( "processing MonitorData:" + data.getRespData() );
    // Other subtypes, "ISMP/LOG" included, store nothing and return 0.
    if ( data.getSubType().equals("MM1GW/LOG")){
      return processMM1GWSubType( data , scheduleHis , current );
    }
    return new Integer( 0 );
  }

  /**
   * Millisecond time of the last purge for this instance. Starting at 0 makes the first insert
   * path that reaches the check run a purge.
   */
  private long lastProcessTimeout = 0;

  private Object processMM1GWSubType( MonitorData data , List scheduleHis , ScheduleInfo current ){
    App app = data.getSource();
    if ( app == null ){
      logger.warn( "monitor data process exit because app is null." );
      return new Integer( 0 );
    }

    Connection dbcon = null;
    PreparedStatement stmt = null;
    try
    {
      // The timestamp is fixed when this string is built and is written in as literal text; only
      // msgId and recipient are bound as parameters.
      String sqlString = "insert into monitor_MM1GW_CA( theDate , msgId ,recipient ) values( " +
        "to_date( '" + format.format( new Date() ) + "' , 'yyyy-mm-dd hh24:mi:ss' ) , ? , ? )";

      String logMsg = data.getRespData();
      if ( logMsg == null ){
        return new Integer( 0 );
      }

      LogMonitorContent content = LogMonitorContent.parse( logMsg );

      String messageId = content.getArg1();
      String recipient = content.getArg2();
      // A non-matching id returns from inside the try, so finally runs but the purge check below
      // is skipped for that call.
      if ( !content.getId().equals( "MM1GW.CA" ) ){
        return new Integer( 0 );
      }

      dbcon = DriverManager.getConnection(
        MonitorConfig.getInstance().getDBURL() ,
        MonitorConfig.getInstance().getDBUserName() ,
        MonitorConfig.getInstance().getDBPassword());

      if ( dbcon == null )
      {
        logger.warn( "dbcon is null" );
        return new Integer( 0 );
      }
      // With autocommit off the row is written only by the commit below. An exception before it
      // leaves the insert uncommitted when the connection is closed.
      dbcon.setAutoCommit( false );

      stmt = dbcon.prepareStatement( sqlString );
      if ( stmt == null )
      {
        logger.warn( "stmt is null" );
        return new Integer( 0 );
      }
      stmt.setString( 1 , messageId );
      stmt.setString( 2 , recipient );
      stmt.execute();
      dbcon.commit();
    }catch( Exception e )
    {
      // Any failure, including a parse error, is only logged, and flow still reaches the purge
      // check.
      logger.error( "batch add monitor_MM1GW_CA" , e );
    }
    finally
    {
      // Each close has its own try, so a failing statement close does not stop the connection from
      // being closed.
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
      processTimoutData( "MM1GW/LOG" );
    }

    return new Integer (0);
  }

  private void processTimoutData( String subType )
  {
    // Default retention is 24 hours. The configured "timeout" option is in hours, for example 48
    // gives 172,800,000 ms.
    long timeout = 24 * 3600 * 1000L;
    try
    {
      // A missing configuration, a missing option or a non-integer value throws here, is logged,
      // and leaves the 24-hour default in place.
      timeout = 3600 * 1000L * Integer.parseInt( MonitorConf.getInstance().getConf( "logMonitor" , subType ).getOptionValue( "timeout" ));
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
      String sqlString = "delete from monitor_MM1GW_CA where theDate < to_date( '" + format.format(new Date( System.currentTimeMillis() - timeout )) + "' , 'yyyy-mm-dd hh24:mi:ss' )";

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
      logger.error( "processTimoutData monitor_MM1GW_CA error" , e );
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

  /**
   * Timeouts are only logged; nothing is written and 0 is returned.
   */
  public Object processTimeout( MonitorData data , List scheduleHis , ScheduleInfo current ){
    logger.warn( "processing timeout MonitorData:" + data.getRespData() );
    return new Integer( 0 );
  }
}
