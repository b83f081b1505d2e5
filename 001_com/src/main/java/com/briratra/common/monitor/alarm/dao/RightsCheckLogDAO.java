/*
 * Reads and deletes rows of the MONITOR_RIGHTSCHECK_LOG table through a connection taken from the
 * caller's DAOTransaction. The count and list queries build the same filter: a logtime range
 * parsed from "yyyy-MM-dd HH:mm:ss" strings, plus login_no and login_ip conditions that are added
 * only for non-empty values. Bind indexes are set in that same order. The list query returns rows
 * newest first and can be limited to a rownum window, so a caller can pair the count with page
 * bounds. Each method closes its own statement and result set but never closes the connection.
 */
package com.briratra.common.monitor.alarm.dao;

import com.briratra.common.monitor.alarm.model.RightsCheckLogModel;
import com.briratra.common.web.general.DAOTransaction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import sitech.www.frame.dao.DataAccessException;

public class RightsCheckLogDAO {
	private static final Logger logger = Logger
			.getLogger(RightsCheckLogDAO.class);
	
	public RightsCheckLogDAO(){
		
	}

	/**
	 * Counts rows with logtime between beginTime and endTime inclusive, narrowed by loginNo and
	 * loginIP only when they are non-empty. A parse or query failure is thrown as DataAccessException.
	 */
	public int getRightsCheckLogsRowCount(DAOTransaction tr, String beginTime,
			String endTime, String loginNo, String loginIP) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = null;
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff
				.append("select count(1) from MONITOR_RIGHTSCHECK_LOG where logtime between ? and ?");
		// Each optional condition appended here must be bound below in the same order, because
		// placeholders are numbered by position.
		if (loginNo != null && loginNo.length() != 0) {
			sqlBuff.append(" and login_no=?");
		}
		if (loginIP != null && loginIP.length() != 0) {
			sqlBuff.append(" and login_ip=?");
		}
		sql = sqlBuff.toString();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		logger.info("sql is " + sql);
		try {
			conn = tr.getConnection();
			pstmt = conn.prepareStatement(sql);
			// A string that does not match the pattern raises ParseException, which the generic
			// catch below turns into DataAccessException.
			pstmt.setTimestamp(1, new Timestamp(format.parse(beginTime).getTime()));
			pstmt.setTimestamp(2, new Timestamp(format.parse(endTime).getTime()));
			// Indexes 1 and 2 hold the time range. With both filters set, loginNo goes to 3 and
			// loginIP to 4; with only loginIP set, it takes 3.
			int paramIndex = 3;
			if (loginNo != null && loginNo.length() != 0) {
				pstmt.setString(paramIndex++, loginNo);
			}
			if (loginIP != null && loginIP.length() != 0) {
				pstmt.setString(paramIndex++, loginIP);
			}
			rs = pstmt.executeQuery();
			// A count query always yields one row, so a single next() positions on it.
			rs.next();
			return rs.getInt(1);
		} catch (SQLException se) {
			logger.error("occur Exception!", se);
			throw new DataAccessException("occur Exception!", se);
		} catch (Exception e) {
			logger.error("occur Exception!" + e.getCause()
					+ e.getLocalizedMessage(), e);
			e.printStackTrace();
			throw new DataAccessException("occur Exception!", e);
		} finally {
			// Close failures are ignored so they do not replace the returned count or the
			// exception already being thrown.
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
			} catch (Exception e) {

			}
		}
	}

	public List<RightsCheckLogModel> getRightsCheckLogs(DAOTransaction tr,
			String beginTime, String endTime, String loginNo, String loginIP) {
		// Passing -1 for both bounds skips the rownum wrapper and returns every matching row,
		// newest first.
		return  getRightsCheckLogs(tr, beginTime, endTime, loginNo, loginIP, -1, -1);		
	}
	/**
	 * Pass -1 for startRow or endRow to leave that side unbounded; both -1 means no paging at all.
	 * A database failure is thrown as DataAccessException.
	 */
	public List<RightsCheckLogModel> getRightsCheckLogs(DAOTransaction tr,
			String beginTime, String endTime, String loginNo, String loginIP, int startRow, int endRow) {
		List<RightsCheckLogModel> list = new ArrayList<RightsCheckLogModel>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = null;
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff
				.append("select seq,func_code,login_no,login_ip,repeattime,logtime from MONITOR_RIGHTSCHECK_LOG where logtime between ? and ?");
		if (loginNo != null && loginNo.length() != 0) {
			sqlBuff.append(" and login_no=?");
		}
		if (loginIP != null && loginIP.length() != 0) {
			sqlBuff.append(" and login_ip=?");
		}
		// Ordering happens inside the subquery so that rownum, assigned in the outer select,
		// numbers the newest row as 1.
		sqlBuff.append(" order by logtime desc");
		//处理分页
		if(startRow >= 0 || endRow >=0 ){
			// The wrapper keeps the inner placeholders in their original order, so the binds below
			// do not change, and the row bounds are appended as literals. For example, startRow 11
			// and endRow 20 select the 11th to 20th newest rows.
			sqlBuff = new StringBuffer("select * from (select  MONITOR_RIGHTSCHECK_LOG.*,rownum rn from(" + sqlBuff.toString() + " ) MONITOR_RIGHTSCHECK_LOG) where 1=1 ");
			if(startRow >= 0)
				sqlBuff.append(" and rn >= " + startRow);
			if(endRow >=0)
				sqlBuff.append(" and rn <= " + endRow);

		}
		sql = sqlBuff.toString();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		logger.info("sql is " + sql);
		try {
			conn = tr.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setTimestamp(1, new Timestamp(format.parse(beginTime).getTime()));
			pstmt.setTimestamp(2, new Timestamp(format.parse(endTime).getTime()));
			int paramIndex = 3;
			if (loginNo != null && loginNo.length() != 0) {
				pstmt.setString(paramIndex++, loginNo);
			}
			if (loginIP != null && loginIP.length() != 0) {
				pstmt.setString(paramIndex++, loginIP);
			}
			RightsCheckLogModel form = null;
			rs = pstmt.executeQuery();
			while (rs.next()) {
				form = new RightsCheckLogModel();
				// Columns are read by position. In the paged form the wrapper's select * lists the
				// six inner columns before rn, so positions 1 to 6 still match.
				form.setSeq(rs.getInt(1));
				form.setFuncCode(rs.getString(2));
				form.setLoginNo(rs.getString(3));
				form.setLoginIP(rs.getString(4));
				form.setRepeatTime(rs.getInt(5));
				form.setLogTime(rs.getTimestamp(6));
				list.add(form);
			}
			return list;
		} catch (SQLException se) {
			logger.error("occur Exception!", se);
			throw new DataAccessException("occur Exception!", se);
		} catch (Exception e) {
			logger.error("occur Exception!" + e.getCause()
					+ e.getLocalizedMessage(), e);
			throw new DataAccessException("occur Exception!", e);
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Removes the row whose seq equals Id; a missing row deletes nothing, and a database failure
	 * is thrown.
	 */
	public void delete(DAOTransaction tr, int Id) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sql = null;
		sql = "delete from MONITOR_RIGHTSCHECK_LOG where seq=?";
		if (logger.isDebugEnabled()) {
			logger.debug("sql is " + sql);
		}
		try {
			conn = tr.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, Id);
			// A seq with no matching row affects zero rows and is not treated as an error.
			pstmt.executeUpdate();
		} catch (SQLException se) {
			System.out.println("occur Exception!");
			throw new DataAccessException("occur Exception!", se);
		} catch (Exception e) {
			System.out.println("occur Exception!" + e.getCause()
					+ e.getLocalizedMessage());
			e.printStackTrace();

		} finally {
			try {
				if (pstmt != null)
					pstmt.close();
			} catch (Exception e) {
			}
		}
	}

	

}
