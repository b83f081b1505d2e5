/*
 * Reads and deletes rows of MONITOR_MM1GW_CA using the connection held by the caller's
 * DAOTransaction. getMm1CALog builds a time-range query that can also be narrowed by a msgId
 * prefix, and maps each row, newest first, into an Mm1CALogModel. delete removes rows by exact
 * msgId. Both methods close their own statement and result set but leave the connection to the
 * transaction, and both turn failures into unchecked exceptions.
 */
package com.briratra.common.monitor.alarm.dao;

import com.briratra.common.monitor.alarm.model.Mm1CALogModel;
import com.briratra.common.web.general.DAOTransaction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import sitech.www.frame.dao.DataAccessException;

public class Mm1CALogDAO {

    private static final Logger log = Logger.getLogger(Mm1CALogDAO.class);
	
 	/**
 	 * SimpleDateFormat is not thread-safe, and this one instance is shared by every call on the
 	 * same DAO object.
 	 */
 	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
	public List <Mm1CALogModel> getMm1CALog( 
				DAOTransaction tr , 
				String beginTime ,
				String endTime ,
				String msgId  ) {
	
		List <Mm1CALogModel> list = new ArrayList <Mm1CALogModel> ();
		
    Connection conn = null;
    PreparedStatement pstmt = null;
	  ResultSet rs = null;

	  String sql = null;
		
		StringBuffer sqlBuff = new StringBuffer("" );
		
		// The range compares theDate as formatted text, so beginTime and endTime must use the same
		// fixed-width, year-first layout; that layout sorts the same way as time, and both bounds
		// are inclusive.
		sqlBuff.append("select to_char( theDate , 'yyyy-mm-dd hh24:mi:ss' ),msgId , recipient from MONITOR_MM1GW_CA where to_char( theDate , 'yyyy-mm-dd hh24:mi:ss' ) between ?").append( " and ?");
		boolean hasMsgId = msgId != null && msgId.length() != 0;
		// A null or empty msgId adds no filter; otherwise the value is matched as a prefix of
		// msgId, and parameter 3 exists only in this case.
		if ( hasMsgId ) { sqlBuff.append(" and msgId like ?"); }
		sqlBuff.append(" order by theDate  desc" );
		
    sql = sqlBuff.toString(); 
		log.info( "sql is " + sql );

		try { 
			// The connection belongs to the transaction, so the finally block closes only rs and
			// pstmt.
			conn = tr.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString( 1 , beginTime );
			pstmt.setString( 2 , endTime );
			if ( hasMsgId ) { pstmt.setString( 3 , msgId + "%" ); }
			Mm1CALogModel form = null;
			rs = pstmt.executeQuery();
			while(rs.next()){
				form = new Mm1CALogModel();
				// Column 1 comes back as text in the query's layout and is parsed with the
				// matching pattern; a parse failure goes to the generic catch below.
				form.setTheDate(format.parse(rs.getString(1)));
				form.setMsgId(rs.getString(2));
				form.setRecipient(rs.getString(3));
				list.add(form);
			}
		} catch (SQLException se) {
			log.error("occur Exception!", se);
			// SQL errors are logged and rethrown as an unchecked DataAccessException, so callers
			// see no checked exception.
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
				log.error("", e);
			}
		}
		return list;
	}

	/**
	 * Deletes every row whose msgId equals Id exactly, with no prefix match as in getMm1CALog;
	 * when no row matches, nothing happens and no error is raised.
	 */
	public void delete( DAOTransaction tr , String Id ) {

    Connection conn = null;
    PreparedStatement pstmt = null;
    String sql = "delete from MONITOR_MM1GW_CA where msgId=?";
    log.info( "sql is " + sql );

		try { 
			conn = tr.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1,Id);
			pstmt.executeUpdate();
		} catch (SQLException se) {
			log.error("occur Exception!", se);
			// Failures here come out as a plain RuntimeException that wraps the cause, not as a
			// DataAccessException.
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

}
