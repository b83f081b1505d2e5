/*
 * Reads alarm events and real-time monitor data, and deletes events, with one transaction per call
 * on the monitor database. Every call ends with the private closeQuietly helper, which closes the
 * raw JDBC connection only if it is still open. Delete first discards uncommitted work through
 * rollbackQuietly. Failures become AppException message keys, while errors inside either helper
 * are logged, not thrown.
 */
package com.briratra.common.monitor.alarm.bo;

import com.briratra.common.monitor.alarm.dao.MonitorEventDAO;
import com.briratra.common.monitor.alarm.struts.form.MonitorEventForm;
import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.UtilDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import sitech.www.frame.dao.DataAccessException;

public class MonitorEventBO {
	private final static Logger log = Logger.getLogger(MonitorEventBO.class);

	/**
	 * Static, so one DAO serves every instance and thread using this class.
	 */
	private static MonitorEventDAO dao = new MonitorEventDAO();

	/**
	 * 告警事件取
	 * 
	 * @param beginTime
	 * @param endTime
	 * @param appName
	 * @return
	 * @throws AppException
	 */
	public List<MonitorEventForm> getMonitorEvent(String beginTime, String endTime, String appName) throws AppException {
		// Only SQLException and DataAccessException are translated here; a runtime exception from
		// the DAO propagates unwrapped, though closeQuietly still runs.
		DAOTransaction tr = null;
		List<MonitorEventForm> result = new ArrayList<MonitorEventForm>();
		try {
			tr = UtilDAO.getMonitorDAOTransaction();
			tr.getConnection().setAutoCommit(false);

			result = dao.getMonitorEvent(tr, beginTime, endTime, appName);

			UtilDAO.commitTransaction(tr);

		} catch (SQLException e) {
			throw new AppException("oamp.monitorEvent.getMonitorEvent.failure");
		} catch (DataAccessException e) {
			throw new AppException("oamp.monitorEvent.getMonitorEvent.failure");
		} finally {
			closeQuietly(tr);
		}
		// The connection is closed on either path: by commitTransaction on success, by closeQuietly
		// otherwise.
		return result;
	}

	/**
	 * 实时告警取数据
	 * 
	 * @return
	 * @throws AppException
	 */
	public List getRealMonitor() throws AppException {
		// Catches Exception, so any DAO or commit failure maps to the real-time failure key.
		DAOTransaction tr = null;
		List result = new LinkedList();
		try {
			tr = UtilDAO.getMonitorDAOTransaction();
			tr.getConnection().setAutoCommit(false);

			result = dao.getRealMonitor(tr);

			UtilDAO.commitTransaction(tr);
		} catch (Exception e) {
			throw new AppException("oamp.monitorEvent.getRealMonitor.failure");
		} finally {
			closeQuietly(tr);
		}
		return result;
	}

	/**
	 * Any failure maps to one AppException; the transaction is rolled back and the connection is closed.
	 */
	public void delete(int Id) throws AppException {
		DAOTransaction tr = null;
		try {
			tr = UtilDAO.getMonitorDAOTransaction();
			tr.getConnection().setAutoCommit(false);

			dao.delete(tr, Id);

			UtilDAO.commitTransaction(tr);
		} catch (Exception e) {
			// Runs before the finally close so uncommitted work is rolled back on the still-open
			// connection.
			rollbackQuietly(tr);
			throw new AppException("oamp.monitorEvent.delete.failure");
		} finally {
			closeQuietly(tr);
		}
	}

	/**
	 * Returns at once when no transaction was obtained, and skips a connection that is null or
	 * already closed. A rollback error is logged and swallowed so the caller's AppException is
	 * what propagates.
	 */
	private static void rollbackQuietly(DAOTransaction tr) {
		if (tr == null) {
			return;
		}
		try {
			Connection conn = tr.getConnection();
			if (conn != null && !conn.isClosed()) {
				conn.rollback();
			}
		} catch (SQLException e) {
			log.error("rollback failed", e);
		}
	}

	/**
	 * The isClosed check lets this run on every path, including one where the connection is
	 * already closed, without raising. Close errors are logged only.
	 */
	private static void closeQuietly(DAOTransaction tr) {
		if (tr == null) {
			return;
		}
		try {
			Connection conn = tr.getConnection();
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		} catch (SQLException e) {
			log.error("close failed", e);
		}
	}
}
