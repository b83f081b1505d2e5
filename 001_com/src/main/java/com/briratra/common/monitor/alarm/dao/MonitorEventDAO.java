/*
 * Queries and deletes rows of MONITOR_EVENTS using the connection held by a DAOTransaction.
 * getMonitorEvent returns the events in a time range, optionally only for one appid, newest first,
 * as MonitorEventForm objects. getRealMonitor returns up to twenty events as MonitorEventDTO
 * objects, and delete removes one event by id. Each method closes its own statement and result
 * set, and the connection stays with the transaction.
 */
package com.briratra.common.monitor.alarm.dao;

import com.briratra.common.monitor.alarm.struts.form.MonitorEventForm;
import com.briratra.common.web.general.DAOTransaction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import sitech.www.frame.dao.DataAccessException;

public class MonitorEventDAO {
 	/**
 	 * SimpleDateFormat is not thread-safe, and this instance is shared by every call on the same
 	 * DAO object.
 	 */
 	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
 	private static final Logger log = Logger.getLogger(MonitorEventDAO.class);
    
	public List<MonitorEventForm> getMonitorEvent( 
				DAOTransaction tr , 
				String beginTime ,
				String endTime ,
				String appName ) {
	
		List<MonitorEventForm> list = new ArrayList<MonitorEventForm> ();
		
	    Connection conn = null;
	    PreparedStatement pstmt = null;
		ResultSet rs = null;
	
		String sql = null;
		
		StringBuffer sqlBuff = new StringBuffer("" );
		
		// Here event_time is compared as a timestamp, not as text, and both ends of the range are
		// inclusive.
		sqlBuff.append("select taskid, subtype, event_id, appid, event_desc, event_level, event_time, id from MONITOR_EVENTS where event_time between ? and ?" );
		// An empty appName adds no filter.
		boolean hasAppName = appName != null && appName.length() != 0;
		if ( hasAppName ) { sqlBuff.append(" and appid = ?"); }
		sqlBuff.append(" order by event_time desc" );
		sql = sqlBuff.toString(); 
		log.info( "sql is " + sql );
	
		try { 
			conn = tr.getConnection();
			pstmt = conn.prepareStatement(sql);
			// Both times must parse as "yyyy-MM-dd HH:mm:ss"; a bad value raises ParseException,
			// which is caught below and thrown on as a DataAccessException.
			pstmt.setTimestamp( 1 , new Timestamp(format.parse(beginTime).getTime()) );
			pstmt.setTimestamp( 2 , new Timestamp(format.parse(endTime).getTime()) );
			if ( hasAppName ) { pstmt.setString( 3 , appName ); }
			MonitorEventForm form = null;
			rs = pstmt.executeQuery();
			while(rs.next()){
								
				form = new MonitorEventForm(); 
				form.setTaskId(rs.getString(1));
				form.setSubType(rs.getString(2));
				form.setEventId(rs.getString(3));
				form.setAppId(rs.getString(4));
				form.setEventDesc(rs.getString(5));
				form.setEventLevel(rs.getInt(6));
				form.setEventTime(rs.getTimestamp( 7 ));
				// The int id read here is the key that delete takes.
				form.setId( rs.getInt( 8 ) );
				
				list.add(form);
			 }
		} catch (SQLException se) {				
				// The SQLException is not logged; its details travel only as the cause inside the
				// DataAccessException.
				System.out.println("occur Exception!" );
				throw new DataAccessException("occur Exception!", se);
		}
		catch (Exception e) {
				System.out.println("occur Exception!"+e.getCause()+e.getLocalizedMessage());
				e.printStackTrace();
				throw new DataAccessException("occur Exception!", e);
		}
		finally {
			try {
				if (rs != null)rs.close();
	           	if (pstmt != null)pstmt.close();
			 } catch (Exception e){
	            	
	       	}
		}	
		return list;
	 
	}
	
	/**
	 * Deletes the event with this id. When no row matches, nothing is deleted and no error is
	 * raised, and failures come out as a RuntimeException that wraps the cause.
	 */
	public void delete( DAOTransaction tr , int Id ) {
	
  Connection conn = null;
	PreparedStatement pstmt = null;
	String sql = "delete from MONITOR_EVENTS where Id=?";
	
	log.info( "sql is " + sql );
	
	try { 
   	conn = tr.getConnection();
	pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1,Id);
			pstmt.executeUpdate();
		} catch (SQLException se) {
			System.out.println("occur Exception!" );
			throw new RuntimeException(se);
		}
		catch (Exception e) {
			System.out.println("occur Exception!"+e.getCause()+e.getLocalizedMessage());
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		finally {
			try {
	            	if (pstmt != null)pstmt.close();
			 } catch (Exception e){
	             log.error("", e);
	       }
		}			
	}	

	/**
	 * The outer filter keeps rows whose ROW_NUMBER() value is below 21, so at most 20 rows come
	 * back, and the outer query has no ORDER BY of its own. Unlike the other two methods, this one
	 * lets SQLException and other exceptions propagate as checked exceptions.
	 */
	public List<MonitorEventDTO> getRealMonitor( DAOTransaction tr ) throws Exception {
	
		List<MonitorEventDTO> list = new ArrayList<MonitorEventDTO> ();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String sql = "select AppId,Event_Desc,Event_Level,event_time  from (select ROW_NUMBER() over() rownum,AppId,Event_Desc,Event_Level,Event_Time from MONITOR_EVENTS  order by Event_Time DESC) where rownum<21";
		// The guard avoids building the log string when debug logging is off.
		if (log.isDebugEnabled()) log.debug("sql is " + sql);
	
		try { 
			conn = tr.getConnection();
			stmt = conn.createStatement();
			MonitorEventDTO dto = null;
			rs = stmt.executeQuery( sql );
			while(rs.next()){
				dto = new MonitorEventDTO();
				dto.setAppId(rs.getString(1));
				dto.setEventDesc(rs.getString(2));
				dto.setEventLevel(rs.getInt(3));
				dto.setEventTime(rs.getTimestamp( 4 ));
				
				list.add(dto);
			 }
		} catch (SQLException se) {				
				System.out.println("occur Exception!" );
				throw se;
		}
		catch (Exception e) {
				System.out.println("occur Exception!"+e.getCause()+e.getLocalizedMessage());
				e.printStackTrace();
				throw e;
		}
		finally {
			try {
				if (rs != null)rs.close();
	           	if (stmt != null)stmt.close();
			 } catch (Exception e){
	           log.error("", e); 	
	       	}
		}	
		return list;
	 
	}
}
