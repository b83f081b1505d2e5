/*
 * Runs create, read, update and delete calls for data detail records, each through a DataDetailDAO
 * inside a database transaction of its own. Every public method gets a DAOTransaction from
 * UtilDAO, turns off auto-commit, makes one DAO call and commits. A SQLException or AppException
 * goes to a protected handler. That handler logs it through ExceptionLog, rolls the transaction
 * back and throws a new AppException carrying the log id. Callers therefore see database failures
 * as AppException.
 */
package com.briratra.idtv.common.web.datapower.bo;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.UtilDAO;
import com.briratra.common.web.log.ExceptionLog;
import com.briratra.common.web.log.ExceptionLogArg;
import com.briratra.idtv.common.web.datapower.DataDetail;
import com.briratra.idtv.common.web.datapower.dao.DataDetailDAO;

import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;

import sitech.www.frame.util.DataAccessException;

public class DataDetailBO {

	private static Logger logger = Logger.getLogger(DataDetailBO.class);
	/**
	 * One DAO instance serves every call on this BO; each method hands it the transaction to run
	 * in.
	 */
	private DataDetailDAO dao = new DataDetailDAO();

	// exception trace
	protected void catchSqlException(SQLException e, DAOTransaction dt, String errcode, String funcname) throws AppException {
		// Logs the SQL failure before the rollback so the returned log id refers to the original
		// error, under the key "!" followed by errcode.
		long logId = ExceptionLog.log(new ExceptionLogArg("!" + errcode, getClass().getName(), funcname, "",
				null), e);
		// dt is still null if getDAOTransaction itself failed; any Exception the rollback throws
		// is caught here, so a failed rollback cannot hide the first error.
		try {
			UtilDAO.rollback(dt);
		} catch (Exception e2) {
			// The rollback failure is logged with the earlier log id passed in, and logId is
			// replaced, so the thrown AppException carries the later entry's id.
			logId = ExceptionLog.log(new ExceptionLogArg("!dataDetaiBo.db.rollback.failure", getClass().getName(),
					funcname, "", null), e2, logId);
		}
		logger.error("", e);
		// This method never returns normally, which is why callers put an unreachable return after
		// the call.
		throw new AppException(logId);
	}

	/**
	 * Variant for code without a transaction: it logs but does not roll back, and it returns the
	 * AppException so the caller decides whether to throw it.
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
		// Returned, not thrown, like the two-argument catchSqlException; the error code
		// System.db.deny is set on the exception as well as used in the log key.
		AppException appe = new AppException(logId);
		appe.setErrCode("System.db.deny");
		return appe;
	}

	protected void catchAppException(AppException e, DAOTransaction dt, String funcname) throws AppException {
		// Unlike the SQL handler, the log key is built from the caught exception's own error code.
		long logId = ExceptionLog.log(new ExceptionLogArg("!" + e.getErrCode(), getClass().getName(), funcname,
				"", null), e);
		try {
			UtilDAO.rollback(dt);
		} catch (Exception e2) {
			logId = ExceptionLog.log(new ExceptionLogArg("!db.rollback.failure", getClass().getName(), funcname,
					"", null), e2, logId);
		}
		logger.error("", e);
		// A new AppException is thrown with the new log id but the same error code, so callers
		// that branch on the code see the original value.
		throw new AppException(logId, e.getErrCode());
	}

	/**
	 * 
	 * @return List<DataDetail>
	 * @throws SQLException
	 * @throws AppException
	 */
	public List<DataDetail> queryAll() throws SQLException, AppException {
		// Declared before the try so the catch blocks can pass it to the rollback.
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			// Turning auto-commit off makes the DAO work part of one transaction, so the rollback
			// in the handlers can undo it and commitTransaction makes it permanent.
			dt.getConnection().setAutoCommit(false);
			List<DataDetail> result = dao.queryAll(dt);
			UtilDAO.commitTransaction(dt);
			return result;
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "dataDetail.queryAll", "queryAllSysParameter");
			// Never reached, because catchSqlException always throws; it only satisfies the
			// compiler.
			return null;
		} catch (AppException e) {
			this.catchAppException(e, dt, "queryAllDatatetail");
			return null;
		}
	}

	/**
	 * 
	 * @param datadetail
	 *            DataDetail
	 * @throws SQLException
	 * @throws AppException
	 */
	public void addDataDetail(DataDetail datadetail) throws SQLException, AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			// The record is only stored once commitTransaction succeeds; a failure in either step
			// goes to the handlers, which roll back.
			dao.addDataDetail(dt, datadetail);
			UtilDAO.commitTransaction(dt);
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "datadetail.addDataDetail", "addDataDetail");
		} catch (AppException e) {
			this.catchAppException(e, dt, "addDataDetail");
		}
	}

	/**
	 * 
	 * @param id
	 *            String
	 * @throws SQLException
	 * @throws AppException
	 */
	public void deleteDataDetail(String id) throws SQLException, AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			// id is passed to the DAO as given, as a single value.
			dao.deleteDataDetail(dt, id);
			UtilDAO.commitTransaction(dt);
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "dataDetail.delete", "deleteDataDetail");
		} catch (AppException e) {
			this.catchAppException(e, dt, "deleteDataDetail");
		}
	}

	/**
	 * 
	 * @param datadetail
	 *            DataDetail
	 * @throws SQLException
	 * @throws AppException
	 */
	public void updateDataDetail(DataDetail datadetail) throws SQLException, AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			dao.updateDataDetail(dt, datadetail);
			UtilDAO.commitTransaction(dt);
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "dataDetail.updateDataDetail", "updateDataDetail");
		} catch (AppException e) {
			this.catchAppException(e, dt, "updateDataDetail");
		}
	}

	/**
	 * 
	 * @param type
	 *            int
	 * @return List<DataDetail>
	 * @throws AppException
	 */
	public List<DataDetail> queryMyPowerDataDetail(int type) throws AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			// Filters by type only, through a DAO method separate from queryAll.
			List<DataDetail> result = dao.queryDataDetailsByType(dt, type);
			UtilDAO.commitTransaction(dt);
			return result;
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "dataDetail.queryAll", "queryAllSysParameter");
			return null;
		} catch (AppException e) {
			this.catchAppException(e, dt, "queryAllDatatetail");
			return null;
		}
	}

	/**
	 * 
	 * @return Long
	 * @throws AppException
	 */
	public Long findMaxId() throws AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			// The DAO's result is returned as is, so whatever the DAO returns for an empty table
			// reaches the caller unchanged.
			Long result = dao.queryMaxId(dt);
			UtilDAO.commitTransaction(dt);
			return result;
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "DataDetail.findMaxId", "findMaxId");
			return null;
		} catch (AppException e) {
			this.catchAppException(e, dt, "findMaxId");
			return null;
		}
	}

	/**
	 * 
	 * @param dataType
	 *            int
	 * @param dataId
	 *            Long
	 * @return DataDetail
	 * @throws AppException
	 * @throws SQLException
	 */
	public DataDetail queryDetail(int dataType, Long dataId) throws AppException, SQLException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			// This overload looks up by a numeric dataId; the overload below takes a String
			// equTypeId and otherwise runs the same steps.
			DataDetail result = dao.queryDetail(dt, dataType, dataId);
			UtilDAO.commitTransaction(dt);
			return result;
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "DataDetail.queryDetail", "queryDetail");
			return null;
		} catch (AppException e) {
			this.catchAppException(e, dt, "queryDetail");
			return null;
		}
	}

	/**
	 * 
	 * @param type
	 *            int
	 * @param id
	 *            Long
	 * @return List<DataDetail>
	 * @throws AppException
	 */
	public List<DataDetail> queryOperatorPowerDataDetail(int type, Long id) throws AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			// The DAO takes id before type, the reverse of this method's parameter order.
			List<DataDetail> result = dao.queryAll(dt, id, type);
			UtilDAO.commitTransaction(dt);
			return result;
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "power.queryAll", "queryOperatorPowerDataDetail");
			return null;
		} catch (AppException e) {
			this.catchAppException(e, dt, "queryOperatorPowerDataDetail");
			return null;
		}
	}

	/**
	 * 
	 * @param dataType
	 *            int
	 * @param equTypeId
	 *            String
	 * @return DataDetail
	 * @throws AppException
	 * @throws SQLException
	 */
	public DataDetail queryDetail(int dataType, String equTypeId) throws AppException, SQLException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			DataDetail result = dao.queryDetail(dt, dataType, equTypeId);
			UtilDAO.commitTransaction(dt);
			return result;
		} catch (SQLException e) {
			this.catchSqlException(e, dt, "DataDetail.queryDetail", "queryDetail");
			return null;
		} catch (AppException e) {
			this.catchAppException(e, dt, "queryDetail");
			return null;
		}
	}
}
