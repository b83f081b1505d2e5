/*
 * Runs a capability lookup by message type against the monitor database inside one transaction.
 * SQL and data-access failures become a single AppException carrying a message key.
 */
package com.briratra.common.monitor.alarm.bo;

import com.briratra.common.monitor.alarm.dao.CtlCapabilityDAO;
import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.UtilDAO;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import sitech.www.frame.dao.DataAccessException;

public class CtlCapabilityBO {
	private static final Logger log = Logger.getLogger(SysAppBO.class);
	private static CtlCapabilityDAO dao = new CtlCapabilityDAO();

	/**
	 * Opens a monitor transaction with auto-commit off, passes the query to the shared DAO,
	 * commits, and hands the transaction to closeConnection in finally. On failure the original
	 * exception's detail is dropped, and only the message key reaches the caller.
	 */
	public List getCtlCapability(String msgType) throws AppException {
		DAOTransaction tr = null;
		List result = new LinkedList();
		try {
			tr = UtilDAO.getMonitorDAOTransaction();
			tr.getConnection().setAutoCommit(false);
			result = dao.getCtlCapability(tr,msgType);
			UtilDAO.commitTransaction(tr);
		} catch (SQLException e) {
			throw new AppException("oamp.CtlCapabilityBO.getCtlCapability.failure");
		} catch (DataAccessException e) {
			throw new AppException("oamp.CtlCapabilityBO.getCtlCapability.failure");
		} finally {
			try {
				UtilDAO.closeConnection(tr);
			} catch (SQLException se) {
				log.error("", se);
			}
		}

		return result;
	}

}
