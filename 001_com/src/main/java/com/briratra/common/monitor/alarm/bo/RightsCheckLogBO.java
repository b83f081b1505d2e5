/*
 * Queries rights-check log rows from the monitor database, either all matches or one slice between
 * two row numbers. It also counts matches and deletes rows. Every method opens its own transaction
 * with auto-commit off, commits after the DAO call and passes the transaction to closeConnection
 * in finally. The three read methods share one failure key, so the message alone cannot tell them
 * apart; close errors in reads are silently dropped, while delete logs them.
 */
package com.briratra.common.monitor.alarm.bo;

import com.briratra.common.monitor.alarm.dao.RightsCheckLogDAO;
import com.briratra.common.monitor.alarm.model.RightsCheckLogModel;
import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.UtilDAO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import sitech.www.frame.dao.DataAccessException;

public class RightsCheckLogBO {
	private static final Logger log = Logger.getLogger(RightsCheckLogBO.class);

	private static RightsCheckLogDAO dao = new RightsCheckLogDAO();

	 /**
	 * 用户权限刷新告警取
	 * 
	 * @param beginTime
	 * @param endTime
	 * @param loginNo
	 * @param loginIP
	 * @return
	 * @throws AppException
	 */
	public List<RightsCheckLogModel> getRightsCheckLog(String beginTime, String endTime, String loginNo, String loginIP) throws AppException {
		DAOTransaction tr = null;
		List<RightsCheckLogModel> result = new ArrayList<RightsCheckLogModel>();
		try {
			tr = UtilDAO.getMonitorDAOTransaction();
			tr.getConnection().setAutoCommit(false);

			// The four filters go to the DAO unchanged, and its list replaces the empty list
			// created above.
			result = dao.getRightsCheckLogs(tr, beginTime, endTime, loginNo, loginIP);

			UtilDAO.commitTransaction(tr);
		} catch (SQLException e) {
			throw new AppException("oamp.RightsCheckLogBO.getRightsCheckLog.failure");
		} catch (DataAccessException e) {
			throw new AppException("oamp.RightsCheckLogBO.getRightsCheckLog.failure");
		} finally {
			// A close error is discarded without logging, so it cannot replace the returned list
			// or the AppException already in flight.
			try {
				UtilDAO.closeConnection(tr);

			} catch (SQLException e) {

			}
		}
		return result;
	}

	/**
	 * Paged variant: startRow and endRow are passed through unchanged, so their base and whether
	 * endRow is included depend entirely on the DAO. It takes the same four filters as
	 * getRightsCheckLogRowCount, which lets a caller size pages against the total.
	 */
	public List<RightsCheckLogModel> getRightsCheckLog(String beginTime, String endTime, String loginNo, String loginIP,
			int startRow, int endRow) throws AppException {
		DAOTransaction tr = null;
		List<RightsCheckLogModel> result = new ArrayList<RightsCheckLogModel>();
		try {
			tr = UtilDAO.getMonitorDAOTransaction();
			tr.getConnection().setAutoCommit(false);

			result = dao.getRightsCheckLogs(tr, beginTime, endTime, loginNo, loginIP, startRow, endRow);

			UtilDAO.commitTransaction(tr);
		} catch (SQLException e) {
			throw new AppException("oamp.RightsCheckLogBO.getRightsCheckLog.failure");
		} catch (DataAccessException e) {
			throw new AppException("oamp.RightsCheckLogBO.getRightsCheckLog.failure");
		} finally {
			try {
				UtilDAO.closeConnection(tr);

			} catch (SQLException e) {

			}
		}
		return result;
	}

	/**
	 * Returns the DAO's count directly, with no default value. On failure the caller gets an
	 * AppException rather than zero.
	 */
	public int getRightsCheckLogRowCount(String beginTime, String endTime, String loginNo, String loginIP)
			throws AppException {
		DAOTransaction tr = null;
		try {
			tr = UtilDAO.getMonitorDAOTransaction();
			tr.getConnection().setAutoCommit(false);

			int result = dao.getRightsCheckLogsRowCount(tr, beginTime, endTime, loginNo, loginIP);

			UtilDAO.commitTransaction(tr);
			// commitTransaction has already closed the connection; returning inside try still runs
			// the finally block.
			return result;
		} catch (SQLException e) {
			throw new AppException("oamp.RightsCheckLogBO.getRightsCheckLog.failure");
		} catch (DataAccessException e) {
			throw new AppException("oamp.RightsCheckLogBO.getRightsCheckLog.failure");
		} finally {
			try {
				UtilDAO.closeConnection(tr);

			} catch (SQLException e) {

			}
		}
	}

	/**
	 * Any exception, including runtime ones, maps to the delete failure key. No rollback is issued
	 * before closeConnection.
	 */
	public void delete(int Id) throws AppException {
		DAOTransaction tr = null;
		try {
			tr = UtilDAO.getMonitorDAOTransaction();
			tr.getConnection().setAutoCommit(false);

			dao.delete(tr, Id);

			UtilDAO.commitTransaction(tr);
		} catch (Exception e) {
			throw new AppException("oamp.RightsCheckLogBO.delete.failure");
		} finally {
			try {
				UtilDAO.closeConnection(tr);
			} catch (SQLException se) {
				log.error("", se);
			}
		}
	}
}
