/*
 * Manages monitor user groups. The two read methods hand the DAO a fresh monitor connection and
 * close it in finally. Delete, modify and add switch off auto-commit, commit on success and call
 * rollback on any exception. Each failure surfaces as an AppException with a fixed message, and
 * errors raised while closing or rolling back are swallowed so they never replace that message.
 */
package com.briratra.common.monitor.alarm.bo;

import com.briratra.common.monitor.alarm.dao.MoniUserGroupDAO;
import com.briratra.common.monitor.alarm.model.MonitorUserGroupVO;
import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.UtilDAO;

import java.util.List;

public class MoniUserGroupBO {

	/**
	 * An instance field, so each MoniUserGroupBO holds its own DAO rather than sharing a static
	 * one.
	 */
	private MoniUserGroupDAO dao = new MoniUserGroupDAO();

	/**
	 * Reads run on the connection as handed out, without changing auto-commit or committing.
	 * Returning from inside try still runs the finally close.
	 */
	public List<MonitorUserGroupVO> getGroups() throws AppException {
		DAOTransaction tr = null;
		try {
			tr = UtilDAO.getMonitorDAOTransaction();
			return dao.getGroups(tr.getConnection());
		} catch (Exception e) {
			throw new AppException("用户组查询失败");
		} finally {
			try {
				UtilDAO.closeConnection(tr);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Same pattern as getGroups for one group looked up by id; the DAO's result is returned as is.
	 */
	public MonitorUserGroupVO getGroup(long id) throws AppException {
		DAOTransaction tr = null;
		try {
			tr = UtilDAO.getMonitorDAOTransaction();
			return dao.getGroup(tr.getConnection(), id);
		} catch (Exception e) {
			throw new AppException("用户组查询失败");
		} finally {
			try {
				UtilDAO.closeConnection(tr);
			} catch (Exception e) {

			}
		}
	}

	public boolean deleteGroup(long id) throws AppException {
		DAOTransaction tr = null;
		try {
			tr = UtilDAO.getMonitorDAOTransaction();
			tr.getConnection().setAutoCommit(false);
			// The DAO's boolean reaches the caller only after a successful commit. If the commit
			// throws, the catch below rolls back and the boolean is lost.
			boolean result = dao.deleteGroup(tr.getConnection(), id);
			UtilDAO.commitTransaction(tr);
			return result;
		} catch (Exception e) {
			// No finally block is needed: commitTransaction closes the connection on success, and
			// rollback closes it here on failure.
			try {
				// Receives null when obtaining the transaction failed. Any error raised here is
				// ignored so the AppException below is still thrown.
				UtilDAO.rollback(tr);
			} catch (Exception e1) {
			}
			throw new AppException("用户组删除失败");
		}
	}

	public boolean modifyGroup(MonitorUserGroupVO group) throws AppException {
		DAOTransaction tr = null;
		try {
			tr = UtilDAO.getMonitorDAOTransaction();
			tr.getConnection().setAutoCommit(false);
			boolean result = dao.modifyGroup(tr.getConnection(), group);
			UtilDAO.commitTransaction(tr);
			return result;
		} catch (Exception e) {
			try {
				UtilDAO.rollback(tr);
			} catch (Exception e1) {
			}
			throw new AppException("用户组修改失败");
		}
	}

	public boolean addGroup(MonitorUserGroupVO group) throws AppException {
		DAOTransaction tr = null;
		try {
			tr = UtilDAO.getMonitorDAOTransaction();
			tr.getConnection().setAutoCommit(false);
			boolean result = dao.addGroup(tr.getConnection(), group);
			UtilDAO.commitTransaction(tr);
			return result;
		} catch (Exception e) {
			try {
				UtilDAO.rollback(tr);
			} catch (Exception e1) {
			}
			throw new AppException("用户组新增失败");
		}
	}
}
