/*
 * Maintains the links between data groups and data details, including lookups by role and deletes
 * by group. Each public method runs one DataGroupDetailRelationDAO call in its own UtilDAO
 * transaction with auto-commit off, then commits. A SQLException or AppException is passed to a
 * protected handler. The handler logs it through ExceptionLog, rolls the transaction back and
 * throws an AppException that carries the log id. Some methods return a value after calling a
 * handler; that return only satisfies the compiler, since the handlers used there always throw.
 */
package com.briratra.idtv.common.web.datapower.bo;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.UtilDAO;
import com.briratra.common.web.log.ExceptionLog;
import com.briratra.common.web.log.ExceptionLogArg;
import com.briratra.idtv.common.web.datapower.DataGroupDetailRelation;
import com.briratra.idtv.common.web.datapower.dao.DataGroupDetailRelationDAO;

import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;

import sitech.www.frame.util.DataAccessException;

public class DataGroupDetailRelationBO {

	private static Logger logger = Logger.getLogger(DataGroupDetailRelationBO.class);
	/**
	 * One DAO per BO; each method supplies the transaction the DAO works in.
	 */
	private DataGroupDetailRelationDAO dao = new DataGroupDetailRelationDAO();

	// exception trace
	protected void catchSqlException(SQLException e, DAOTransaction dt, String errcode, String funcname) throws AppException {
		// The log key is "!" followed by errcode, and logging happens before the rollback so the
		// first id refers to the SQL failure.
		long logId = ExceptionLog.log(new ExceptionLogArg("!" + errcode, getClass().getName(), funcname, "",
				null), e);
		try {
			// When getDAOTransaction failed, dt is still null; any Exception from this rollback is
			// caught, so the first error is still the one reported.
			UtilDAO.rollback(dt);
		} catch (Exception e2) {
			// The rollback failure is logged with the earlier logId passed in, and its id becomes
			// the one thrown.
			logId = ExceptionLog.log(new ExceptionLogArg("!datagroupDetailRelation.db.rollback.failure", getClass().getName(),
					funcname, "", null), e2, logId);
		}
		logger.error("", e);
		throw new AppException(logId);
	}

	/**
	 * Logs without rolling back and returns the exception instead of throwing it.
	 */
	protected AppException catchSqlException(SQLException e, String errcode, String funcname) {
		logger.error("", e);
		long logId = ExceptionLog.log(new ExceptionLogArg("!" + errcode, getClass().getName(), funcname, "",
				null), e);
		return new AppException(logId);
	}

	protected AppException catchDataAccessException(DataAccessException e, String funcname) throws AppException {
		logger.error("", e);
		long logId = ExceptionLog.log(new ExceptionLogArg("!System.db.deny", getClass().getName(), funcname,
				"", null), e);
		AppException appe = new AppException(logId);
		// The error code System.db.deny is set on the exception, so callers can test it apart from
		// the log entry.
		appe.setErrCode("System.db.deny");
		return appe;
	}

	protected void catchAppException(AppException e, DAOTransaction dt, String funcname) throws AppException {
		// The key reuses the caught exception's error code.
		long logId = ExceptionLog.log(new ExceptionLogArg("!" + e.getErrCode(), getClass().getName(), funcname,
				"", null), e);
		try {
			UtilDAO.rollback(dt);
		} catch (Exception e2) {
			logId = ExceptionLog.log(new ExceptionLogArg("!db.rollback.failure", getClass().getName(), funcname,
					"", null), e2, logId);
		}
		logger.error("", e);
		// A new AppException with the new log id keeps the original error code.
		throw new AppException(logId, e.getErrCode());
	}

	/**
	 * 
	 * @return List<DataGroupDetailRelation>
	 * @throws SQLException
	 * @throws AppException
	 */
	public List<DataGroupDetailRelation> queryAll() throws SQLException, AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			// Auto-commit off puts the DAO call and the following commit in one transaction.
			dt.getConnection().setAutoCommit(false);
			List<DataGroupDetailRelation> result =  dao.queryAll(dt);
			UtilDAO.commitTransaction(dt);
			return result;
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "GDRelation.queryAll", "queryAllGDRelation");
			// Unreachable, because catchSqlException never returns normally.
			return null;
		} catch (AppException e) {
			this.catchAppException(e, dt, "queryAllGDRelation");
			return null;
		}
	}

	/**
	 * 
	 * @param GDRelation
	 *            DataGroupDetailRelation
	 * @throws SQLException
	 * @throws AppException
	 */
	public void addDataGroupDetailRelation(DataGroupDetailRelation GDRelation) throws SQLException, AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			dao.addDataGroupDetailRelation(dt, GDRelation);
			// The relation is only persisted once this commit succeeds; on failure the handlers
			// roll back.
			UtilDAO.commitTransaction(dt);
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "GDRelation.addGDRelation", "addGDRelation");
		} catch (AppException e) {
			this.catchAppException(e, dt, "addGDRelation");
		}
	}

	/**
	 * 
	 * @param id
	 *            String
	 * @throws SQLException
	 * @throws AppException
	 */
	public void deleteDataGroupDetailRelation(String id) throws SQLException, AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			// id goes to the DAO unchanged as a single value.
			dao.deleteDataGroupDetailRelation(dt,id);
			UtilDAO.commitTransaction(dt);
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "GDRelation.delete", "deleteGDRelation");
		} catch (AppException e) {
			this.catchAppException(e, dt, "deleteGDRelation");
		}
	}

	/**
	 * 
	 * @param GDRelation
	 *            DataGroupDetailRelation
	 * @throws SQLException
	 * @throws AppException
	 */
	public void updateDataGroupDetailRelation(DataGroupDetailRelation GDRelation) throws SQLException, AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			dao.updateDataGroupDetailRelation(dt, GDRelation);
			UtilDAO.commitTransaction(dt);
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "GDRelation.updateDataGroupDetailRelation", "updateDataGroupDetailRelation");
		} catch (AppException e) {
			this.catchAppException(e, dt, "updateDataGroupDetailRelation");
		}
	}

	/**
	 * 
	 * @return Long
	 * @throws AppException
	 */
	public Long queryMaxID() throws AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			// The DAO's maximum is returned as is.
			Long result =  dao.queryMaxId(dt);
			UtilDAO.commitTransaction(dt);
			return result;
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "GDRelation.queryMaxID", "queryMaxID");
			return null;
		} catch (AppException e) {
			this.catchAppException(e, dt, "queryMaxID");
			return null;
		}
	}

	/**
	 * 
	 * @param dataGroupId
	 *            Long
	 * @param dataDetailId
	 *            Long
	 * @return boolean
	 * @throws AppException
	 */
	public boolean queryHaveOrNotData(Long dataGroupId, Long dataDetailId) throws AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			// true or false comes straight from the DAO check for this group and detail pair.
			boolean result =  dao.queryHaveOrNotData(dt, dataGroupId, dataDetailId);
			UtilDAO.commitTransaction(dt);
			return result;
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "GDRelation.queryMaxID", "queryMaxID");
			// Never reached, because the handler throws; false only satisfies the compiler.
			return false;
		} catch (AppException e) {
			this.catchAppException(e, dt, "queryMaxID");
			return false;
		}
	}

	/**
	 * 
	 * @param groupid
	 *            String
	 * @param instatetable
	 *            String
	 * @throws AppException
	 */
	public void deleteDataGroupDetailRelationByGroupId(String groupid, String instatetable) throws AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			// Both groupid and instatetable are passed through unchanged, and the deletion commits
			// in one step.
			dao.deleteDataGroupDetailRelationByGroupId(dt, groupid, instatetable);
			UtilDAO.commitTransaction(dt);
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "GDRelation.queryMaxID", "queryMaxID");
		} catch (AppException e) {
			this.catchAppException(e, dt, "queryMaxID");
		}
	}

	/**
	 * 
	 * @param roleId
	 *            Long
	 * @return List<DataGroupDetailRelation>
	 * @throws SQLException
	 * @throws AppException
	 */
	public List<DataGroupDetailRelation> queryDataGroupDetailRelationByRoleId(Long roleId) throws SQLException, AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			// Returns the DAO's list for the given role id, inside the same transaction pattern as
			// the other queries.
			List<DataGroupDetailRelation> result =  dao.queryDataGroupDetailRelationByRoleId(dt, roleId);
			UtilDAO.commitTransaction(dt);
			return result;
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "GDRelation.queryAll", "queryDataGroupDetailRelationByRoleId");
			return null;
		} catch (AppException e) {
			this.catchAppException(e, dt, "queryDataGroupDetailRelationByRoleId");
			return null;
		}
	}
}
