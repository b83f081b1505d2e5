/*
 * Service layer that runs each ParameterTableDAO call in its own DAOTransaction. Every public
 * method gets a transaction from UtilDAO, turns off auto-commit, calls the matching DAO method and
 * commits. SQLException, and in most methods AppException, goes to a protected helper that writes
 * an ExceptionLog entry, rolls the transaction back and rethrows an AppException carrying the log
 * id. The shown commands create a fresh instance per request and call its find, add and update
 * methods.
 */
package com.briratra.idtv.common.web.parameterconfig.bo;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.UtilDAO;
import com.briratra.common.web.log.ExceptionLog;
import com.briratra.common.web.log.ExceptionLogArg;
import com.briratra.idtv.common.web.parameterconfig.dao.ParameterTableDAO;
import com.briratra.idtv.common.web.parameterconfig.model.ParameterTable;

import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;

import sitech.www.frame.util.DataAccessException;

public class ParameterTableBo {
	private static Logger logger = Logger.getLogger(ParameterTableBo.class);
	/**
	 * There is one DAO per Bo instance, but each public method still obtains its own transaction.
	 */
	private ParameterTableDAO dao = new ParameterTableDAO();
	
	/**
	 * Logs the SQL error under "!" plus errcode, then rolls back. If the rollback fails, that
	 * failure is logged chained to the first log id, and the new id is used. The method always
	 * ends by throwing an AppException carrying the log id.
	 */
	protected void catchSqlException(SQLException e, DAOTransaction dt,
			String errcode, String funcname) throws AppException {
		long logId = ExceptionLog.log(new ExceptionLogArg("!" + errcode, this
				.getClass().getName(), funcname, "", null), e);
		try {
			UtilDAO.rollback(dt);
		} catch (Exception e1) {
			logId = ExceptionLog.log(new ExceptionLogArg(
					"!spms.db.rollback.failure", this.getClass().getName(),
					funcname, "", null), e1, logId);
		}
		logger.error("", e);
		throw new AppException(logId);
	}

	/**
	 * Unlike the overload above, this performs no rollback and returns the exception for the
	 * caller to throw.
	 */
	protected AppException catchSqlException(SQLException e, String errcode,
			String funcname) {
		logger.error("", e);
		long logId = ExceptionLog.log(new ExceptionLogArg("!" + errcode, this
				.getClass().getName(), funcname, "", null), e);
		return new AppException(logId);
	}

	/**
	 * Tags the exception with the fixed error code System.db.deny, both in the log key and on the
	 * returned AppException.
	 */
	protected AppException catchDataAccessException(DataAccessException e,
			String funcname) throws AppException {
		logger.error("", e);
		long logId = ExceptionLog.log(new ExceptionLogArg("!System.db.deny",
				this.getClass().getName(), funcname, "", null), e);
		AppException appe = new AppException(logId);
		appe.setErrCode("System.db.deny");
		return appe;
	}

	/**
	 * Keeps the incoming error code: it goes into the log key and onto the rethrown AppException.
	 * Before rethrowing, it attempts a rollback, logged the same way as in the SQL helper.
	 */
	protected void catchAppException(AppException e, DAOTransaction dt,
			String funcname) throws AppException {
		long logId = ExceptionLog.log(new ExceptionLogArg("!" + e.getErrCode(),
				this.getClass().getName(), funcname, "", null), e);
		try {
			UtilDAO.rollback(dt);
		} catch (Exception e1) {
			logId = ExceptionLog.log(new ExceptionLogArg("!db.rollback.failure",
					this.getClass().getName(), funcname, "", null), e1, logId);
		}
		logger.error("", e);
		throw new AppException(logId, e.getErrCode());
	}
	
	public List<ParameterTable> queryAllByMenuId(String menuId)
			throws SQLException, AppException {
		DAOTransaction dt = null;

		try {
			dt = UtilDAO.getDAOTransaction();
			// Auto-commit is off so that the DAO work takes effect only at commitTransaction and
			// can be undone by the helpers' rollback. Read-only queries follow the same pattern.
			dt.getConnection().setAutoCommit(false);
			List<ParameterTable> result = dao.queryAllByMenuId(dt, menuId);
			UtilDAO.commitTransaction(dt);
			return result;
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "ParameterTableBo.queryAll",
					"queryAllByMenuId");
		} catch (AppException e) {
			this.catchAppException(e, dt, "queryAllByMenuId");
		}
		// Both helpers end by throwing, so this line is reached only if one of them returns
		// normally.
		return null;
	}
	
	public void addParameter(ParameterTable parameter) throws SQLException,
			AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			dao.addParameter(dt, parameter);
			UtilDAO.commitTransaction(dt);
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "parameterTable.parameterTable",
					"addParameter");
		} catch (AppException e) {
			this.catchAppException(e, dt, "addParameter");
		}
	}

	public void deleteParameter(String id) throws SQLException, AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			dao.deleteParameter(dt, id);
			UtilDAO.commitTransaction(dt);
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "parameterTable.delete",
					"deleteParameter");
		} catch (AppException e) {
			this.catchAppException(e, dt, "deleteParameter");
		}

	}

	public void updateParameter(ParameterTable parameter) throws SQLException,
			AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			dao.updateParameter(dt, parameter);
			UtilDAO.commitTransaction(dt);
		} catch (SQLException e) {
			this.catchSqlException(e, dt,
					"parameter.updateParameter", "updateParameter");
		} catch (AppException e) {
			this.catchAppException(e, dt, "updateParameter");
		}
	}

	public List<ParameterTable> queryAll() throws SQLException, AppException {
		DAOTransaction dt = null;

		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			List<ParameterTable> result = dao.queryAll(dt);
			UtilDAO.commitTransaction(dt);
			return result;
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "ParameterTableBo.queryAll", "queryAll");
		} catch (AppException e) {
			this.catchAppException(e, dt, "queryAll");
		}
		return null;
	}
	
	/**
	 * The modify, view and submit commands use this method to load a single row.
	 */
	public ParameterTable findParameterById(Long id) throws SQLException,
			AppException {
		DAOTransaction dt = null;

		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			ParameterTable result = dao.queryById(dt,id);
			UtilDAO.commitTransaction(dt);
			return result;
		} catch (SQLException e) {
			this.catchSqlException(e, dt,
					"ParameterTableBo.findParameterById", "findParameterById");
		} catch (AppException e) {
			this.catchAppException(e, dt, "findParameterById");
		}
		return null;
	}

	public ParameterTable findParameterByValue(String value) throws SQLException,
			AppException {
		DAOTransaction dt = null;

		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			ParameterTable result = dao.queryByValue(dt, value);
			UtilDAO.commitTransaction(dt);
			return result;
		} catch (SQLException e) {
			this.catchSqlException(e, dt,
					"ParameterTableBo.findParameterById", "findParameterById");
		} catch (AppException e) {
			this.catchAppException(e, dt, "findParameterById");
		}
		return null;
	}

	/**
	 * Returns the highest sequence number that the DAO reports for the given menu id.
	 */
	public Long findMaxSeqNo(String menuId) throws SQLException, AppException {
		DAOTransaction dt = null;

		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			Long result = dao.queryMaxSeqNo(dt, menuId);
			UtilDAO.commitTransaction(dt);
			return result;
		} catch (SQLException e) {
			this.catchSqlException(e, dt,
					"ParameterTableBo.findMaxSeqNo", "findMaxSeqNo");
		} catch (AppException e) {
			this.catchAppException(e, dt, "findMaxSeqNo");
		}
		return null;
	}

	/**
	 * Only SQLException is caught here, so other exceptions from the DAO propagate unchanged.
	 */
	public void sort(String table, String preseq, String seq,
			String preid, String id) throws SQLException, AppException {
		DAOTransaction dt = null;

		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			dao.sort(dt, table, preseq, seq, preid, id);
			UtilDAO.commitTransaction(dt);
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "ParameterTableBo.sort", "sort");
		}
	}
	
	/**
	 * Runs the DAO's putTitle2 in one committed transaction, catching only SQLException, as sort
	 * does.
	 */
	public void putTitle2(String table, String titleseq, String id) throws SQLException,
			AppException {
		DAOTransaction dt = null;

		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			dao.putTitle2(dt, table, titleseq, id);
			UtilDAO.commitTransaction(dt);
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "ParameterTableBo.sort", "sort");
		}
	}
}
