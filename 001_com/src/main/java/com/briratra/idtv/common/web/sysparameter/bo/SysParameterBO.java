/*
 * Runs each system-parameter DAO call inside its own transaction: it gets a DAOTransaction, turns
 * off auto-commit, calls SysParameterDAO, then commits. On SQLException or AppException the
 * protected catch helpers log to ExceptionLog and log4j, roll back, and throw a new AppException
 * carrying the log id. Callers therefore see only AppException for database or DAO failures.
 */
package com.briratra.idtv.common.web.sysparameter.bo;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.extentpoint.SysParameterDefine;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.UtilDAO;
import com.briratra.common.web.log.ExceptionLog;
import com.briratra.common.web.log.ExceptionLogArg;
import com.briratra.idtv.common.web.sysparameter.dao.SysParameterDAO;

import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;

import sitech.www.frame.util.DataAccessException;

public class SysParameterBO {

	private static Logger logger = Logger.getLogger(SysParameterBO.class);
	private SysParameterDAO dao = new SysParameterDAO();

	/**
	 * Logs the SQL error under the given code with a "!" prefix, then tries the rollback. If the
	 * rollback fails, that failure is logged chained to the first entry, and its id replaces
	 * logId. It never returns normally.
	 */
	protected void catchSqlException(SQLException e, DAOTransaction dt, String errcode, String funcname) throws AppException {

		long logId = ExceptionLog.log(new ExceptionLogArg("!" + errcode, this.getClass().getName(), funcname, "", null), e);
		try {
			UtilDAO.rollback(dt);
		} catch (Exception e1) {
			logId = ExceptionLog.log(new ExceptionLogArg("!spms.db.rollback.failure", this.getClass().getName(), funcname, "", null), e1,
					logId);
		}

		logger.error("", e);
		throw new AppException(logId);
	}

	/**
	 * Variant for work with no transaction: it rolls nothing back and returns the exception
	 * instead of throwing it, so the caller must throw it.
	 */
	protected AppException catchSqlException(SQLException e, String errcode, String funcname) {
		logger.error("", e);

		long logId = ExceptionLog.log(new ExceptionLogArg("!" + errcode, this.getClass().getName(), funcname, "", null), e);
		return new AppException(logId);
	}

	/**
	 * Tags the returned exception with the fixed code "System.db.deny", whatever the underlying
	 * cause was.
	 */
	protected AppException catchDataAccessException(DataAccessException e, String funcname) throws AppException {

		logger.error("", e);

		long logId = ExceptionLog.log(new ExceptionLogArg("!System.db.deny", this.getClass().getName(), funcname, "", null), e);
		AppException appe = new AppException(logId);
		appe.setErrCode("System.db.deny");
		return appe;
	}

	/**
	 * Unlike the SQL helper, the thrown exception keeps the original error code as well as the new
	 * log id.
	 */
	protected void catchAppException(AppException e, DAOTransaction dt, String funcname) throws AppException {
		long logId = ExceptionLog.log(new ExceptionLogArg("!" + e.getErrCode(), this.getClass().getName(), funcname, "", null), e);
		try {
			UtilDAO.rollback(dt);
		} catch (Exception e1) {
			logId = ExceptionLog.log(new ExceptionLogArg("!db.rollback.failure", this.getClass().getName(), "funcname", "", null), e1,
					logId);
		}
		logger.error("", e);
		throw new AppException(logId, e.getErrCode());
	}

	// 查询所有的系统参数信息
	public List<SysParameterDefine> queryAll() throws SQLException, AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			// With auto-commit off, the DAO statements only take effect at commitTransaction, and
			// the catch helpers can roll them back.
			dt.getConnection().setAutoCommit(false);

			List<SysParameterDefine> result = this.dao.queryAll(dt);

			UtilDAO.commitTransaction(dt);
			return result;
		} catch (SQLException e) {
			catchSqlException(e, dt, "sysParameter.queryAll", "queryAllSysParameter");
		} catch (AppException e) {
			catchAppException(e, dt, "queryAllSysParameter");
		}
		// The catch helpers always throw, so this line only satisfies the compiler's need for a
		// return path.
		return null;
	}

	// 增加系统参数信息
	public void addParameter(SysParameterDefine sysParameter) throws SQLException, AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);

			this.dao.addParameter(dt, sysParameter);
			UtilDAO.commitTransaction(dt);
		} catch (SQLException e) {
			catchSqlException(e, dt, "sysParameter.sysParameter", "addsysParameter");
		} catch (AppException e) {
			catchAppException(e, dt, "addsysParameter");
		}
	}

	// 删除系统参数信息
	public void deleteParameter(String id) throws SQLException, AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);

			this.dao.deleteParameter(dt, id);
			UtilDAO.commitTransaction(dt);
		} catch (SQLException e) {
			catchSqlException(e, dt, "sysParameter.delete", "deletesysParameter");
		} catch (AppException e) {
			catchAppException(e, dt, "deletesysParameters");
		}
	}

	// 修改配置信息
	public void updateParameter(SysParameterDefine sysParameter) throws SQLException, AppException {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getDAOTransaction();
			dt.getConnection().setAutoCommit(false);

			this.dao.updateParameter(dt, sysParameter);
			UtilDAO.commitTransaction(dt);
		} catch (SQLException e) {
			catchSqlException(e, dt, "sysParameter.updateParameter", "deletesysParameter");
		} catch (AppException e) {
			catchAppException(e, dt, "deletesysParameter");
		}
	}
}
