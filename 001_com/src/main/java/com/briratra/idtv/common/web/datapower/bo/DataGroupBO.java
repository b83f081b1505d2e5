/*
 * Manages data groups by running each read or write on a DataGroupDAO inside its own transaction,
 * taken from UtilDAO with auto-commit off. Each method commits after the DAO call. On SQLException
 * or AppException it hands off to a protected handler, which logs through ExceptionLog, rolls back
 * and throws an AppException carrying the log id. Deletion accepts several group ids in one string
 * and removes them all in a single transaction.
 */
package com.briratra.idtv.common.web.datapower.bo;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.UtilDAO;
import com.briratra.common.web.log.ExceptionLog;
import com.briratra.common.web.log.ExceptionLogArg;
import com.briratra.idtv.common.web.datapower.DataGroup;
import com.briratra.idtv.common.web.datapower.dao.DataGroupDAO;

import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;

import sitech.www.frame.util.DataAccessException;

public class DataGroupBO {

	private static Logger logger = Logger.getLogger(DataGroupBO.class);
	/**
	 * Shared by all methods; the transaction is supplied per call, not kept in the DAO.
	 */
	private DataGroupDAO dao = new DataGroupDAO();

	protected void catchSqlException(SQLException e, DAOTransaction dt, String errcode, String funcname) throws AppException {
		// The error is logged first, so logId points at the SQL failure unless the rollback also
		// fails.
		long logId = ExceptionLog.log(new ExceptionLogArg("!" + errcode, getClass().getName(), funcname, "",
				null), e);
		try {
			UtilDAO.rollback(dt);
		} catch (Exception e2) {
			// If the rollback throws, that failure is logged with the earlier logId passed in, and
			// the resulting id replaces it.
			logId = ExceptionLog.log(new ExceptionLogArg("!dataGroup.db.rollback.failure", getClass().getName(),
					funcname, "", null), e2, logId);
		}
		logger.error("", e);
		// Always throws, so the return after each call to it is never reached.
		throw new AppException(logId);
	}

	/**
	 * No rollback here; the AppException is returned for the caller to throw.
	 */
	protected AppException catchSqlException(SQLException e, String errcode, String funcname) {
		logger.error("", e);
		long logId = ExceptionLog.log(new ExceptionLogArg("!" + errcode, getClass().getName(), funcname, "",
				null), e);
		return new AppException(logId);
	}

	/**
	 * 数据库访问异常处理
	 * 
	 * @param e
	 * @param funcname
	 * @throws AppException
	 */
	protected AppException catchDataAccessException(DataAccessException e, String funcname) throws AppException {
		logger.error("", e);
		long logId = ExceptionLog.log(new ExceptionLogArg("!System.db.deny", getClass().getName(), funcname,
				"", null), e);
		AppException appe = new AppException(logId);
		// The error code is set on the exception in addition to appearing in the log key.
		appe.setErrCode("System.db.deny");
		return appe;
	}

	protected void catchAppException(AppException e, DAOTransaction dt, String funcname) throws AppException {
		long logId = ExceptionLog.log(new ExceptionLogArg("!" + e.getErrCode(), getClass().getName(), funcname,
				"", null), e);
		try {
			UtilDAO.rollback(dt);
		} catch (Exception e2) {
			logId = ExceptionLog.log(new ExceptionLogArg("!db.rollback.failure", getClass().getName(), funcname,
					"", null), e2, logId);
		}
		logger.error("", e);
		// The original error code is kept on the rethrown exception, with the new log id.
		throw new AppException(logId, e.getErrCode());
	}

	/**
	 * 
	 * @return List<DataGroup>
	 * @throws AppException
	 */
	public List<DataGroup> queryAll() throws AppException {
		DAOTransaction dt = null;

		// Auto-commit is switched off right after the transaction is obtained so the DAO call and
		// the commit act as one unit.
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			List<DataGroup> result = dao.queryAll(dt);
			UtilDAO.commitTransaction(dt);
			return result;
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "DataGroup.queryAll", "queryAllDataGroup");
			return null;
		} catch (AppException e) {
			this.catchAppException(e, dt, "queryAllDataGroup");
			return null;
		}
	}

	/**
	 * 
	 * @param dataGroup
	 *            DataGroup
	 * @throws AppException
	 */
	public void addDataGroup(DataGroup dataGroup) throws AppException {
		DAOTransaction dt = null;

		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			dao.addDataGroup(dt, dataGroup);
			UtilDAO.commitTransaction(dt);
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "dataGroup.addDataGroup", "addDataGroup");
		} catch (AppException e) {
			this.catchAppException(e, dt, "addDataGroup");
		}
	}

	/**
	 * 
	 * @param id
	 *            String
	 * @throws AppException
	 */
	public void deleteDataGroup(String id) throws AppException {
		DAOTransaction dt = null;

		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			// Both "|" and "," separate ids: "3|5,7" becomes "3,5,7" and splits into three ids.
			// Trailing empty parts are dropped, so "3,5," gives two ids, while an empty string
			// gives one empty id. id must not be null.
			String joinedIds = id.replace("|", ",");
			String[] ids = joinedIds.split(",");
			for (String groupId : ids) {
				// Each id is deleted in the same transaction, so a failure on any one of them
				// leads to a rollback of the earlier deletes too.
				dao.deleteDataGroup(dt, groupId);
			}
			// Committed only after the whole loop finishes.
			UtilDAO.commitTransaction(dt);
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "dataGroup.delete", "deleteDataGroup");
		} catch (AppException e) {
			this.catchAppException(e, dt, "deleteDataGroup");
		}
	}

	/**
	 * 
	 * @param dataGroup
	 *            DataGroup
	 * @throws AppException
	 */
	public void updateDataGroup(DataGroup dataGroup) throws AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			dao.updateDataGroup(dt, dataGroup);
			UtilDAO.commitTransaction(dt);
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "sysParameter.updateDataGroup", "updateDataGroup");
		} catch (AppException e) {
			this.catchAppException(e, dt, "updateDataGroup");
		}
	}

	public Long findMaxId() throws AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			// The DAO's value is returned unchanged.
			Long result =  dao.queryMaxId(dt);
			UtilDAO.commitTransaction(dt);
			return result;
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "DataGroup.findMaxId", "findMaxId");
			return null;
		} catch (AppException e) {
			this.catchAppException(e, dt, "findMaxId");
			return null;
		}
	}

	public DataGroup queryDataGroup(String id) throws AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			// Looks up one group by its String id.
			DataGroup result = dao.queryDataGroup(dt, id);
			UtilDAO.commitTransaction(dt);
			return result;
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "DataGroup.queryDataGroup", "queryDataGroup");
			return null;
		} catch (AppException e) {
			this.catchAppException(e, dt, "queryDataGroup");
			return null;
		}
	}

	public List<DataGroup> queryCheckGroupOfPerson(String id) throws AppException {
		DAOTransaction dt = null;

		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			// The id passed in is handed to queryCheckedDataGroup as is.
			List<DataGroup> result = dao.queryCheckedDataGroup(dt, id);
			UtilDAO.commitTransaction(dt);
			return result;
		} catch (SQLException e) {
			// Only SQLException is caught here; anything else from the DAO propagates without
			// going through a handler.
			this.catchSqlException(e, dt, "DataGroup.queryAll", "queryAllDataGroup");
			return null;
		}
	}
}
