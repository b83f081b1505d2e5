/*
 * Reads and deletes log rows in the monitor database, each call in its own transaction that is
 * opened, committed and then passed to closeConnection. Query failures of SQL or data-access type
 * map to one AppException key, while delete maps any exception to its own key. Errors while
 * closing are only logged.
 */
package com.briratra.common.monitor.alarm.bo;

import com.briratra.common.monitor.alarm.dao.Mm1CALogDAO;
import com.briratra.common.monitor.alarm.model.Mm1CALogModel;
import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.UtilDAO;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import sitech.www.frame.dao.DataAccessException;

public class Mm1CALogBO {

	private static final Logger log = Logger.getLogger(Mm1CALogBO.class);

    private static Mm1CALogDAO dao = new Mm1CALogDAO();


    /**
     * The three filter strings go to the DAO unchanged, and the DAO's list replaces the empty list
     * created above. Only SQLException and DataAccessException are translated; a runtime exception
     * from the DAO propagates as is, though the finally close still runs.
     */
    public List<Mm1CALogModel> getMm1CALog(String beginTime, String endTime, String msgId) throws AppException {
        DAOTransaction tr = null;
        List<Mm1CALogModel> result = new LinkedList<Mm1CALogModel>();
		try {
			tr = UtilDAO.getMonitorDAOTransaction();
			tr.getConnection().setAutoCommit(false);

			result = dao.getMm1CALog(tr, beginTime, endTime, msgId);

			UtilDAO.commitTransaction(tr);

		} catch (SQLException se) {
			throw new AppException("oamp.Mm1CALogBO.getMonitorEvent.failure");
		} catch (DataAccessException dae) {
			throw new AppException("oamp.Mm1CALogBO.getMonitorEvent.failure");
		} finally {
			try {
				UtilDAO.closeConnection(tr);

			} catch (SQLException se) {
				log.error("", se);
			}
		}

		return result;
	}

	/**
	 * Catches Exception, so runtime errors from the DAO or a failed commit also map to the delete
	 * failure key. No explicit rollback is issued here before closeConnection runs.
	 */
	public void delete(String Id) throws AppException {
		DAOTransaction tr = null;
		try {
			tr = UtilDAO.getMonitorDAOTransaction();
			tr.getConnection().setAutoCommit(false);

			dao.delete(tr, Id);

			UtilDAO.commitTransaction(tr);
		} catch (Exception e) {
			throw new AppException("oamp.Mm1CALogBO.delete.failure");
		} finally {
			try {
				UtilDAO.closeConnection(tr);
			} catch (SQLException se) {
				log.error("", se);
			}
		}
	}
}
