/*
 * Loads an operator's rights and the operator's details from the main database for the rights
 * module. Each query method opens a DAOTransaction, delegates to a DAO, and closes the connection
 * in finally. SQL and data-access failures are logged through ExceptionLog and rethrown as an
 * AppException that carries the log id.
 */
package com.briratra.common.web.rights.bo;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.UtilDAO;
import com.briratra.common.web.log.ExceptionLog;
import com.briratra.common.web.log.ExceptionLogArg;
import com.briratra.common.web.rights.dao.OperatorDAO;
import com.briratra.common.web.rights.dao.WorkNoRightDAO;
import com.briratra.common.web.rights.model.FunctionSModel;
import com.briratra.common.web.rights.model.OperatorSModel;
import com.briratra.common.web.rights.model.WorkNoRightAModel;
import com.briratra.common.web.util.FunctionContext;

import java.sql.SQLException;
import java.util.List;

import sitech.www.frame.util.DataAccessException;

public class WorkNoRightBO {
    /**
     * 因数据库操作异常时 , 失败处理方法.
     * 
     * @param e
     *            java.sql.SQLException 数据库异常对象
     * @param errcode
     *            错误码
     * @param funcname
     *            欲输出信息的方法名
     * @return AppException
     */
	AppException catchSqlException(SQLException e, String errcode, String funcname) {
		// The errcode is logged with a "!" prefix, and the returned exception carries only the log
		// id; callers must throw it themselves.
		e.printStackTrace();
		long logId = ExceptionLog
				.log(new ExceptionLogArg("!" + errcode, getClass()
						.getName(), funcname, "", null), e);
		return new AppException(logId);
	}

	AppException catchDataAccessException(DataAccessException e, String funcname)
			throws AppException {
		e.printStackTrace();

		long logId = ExceptionLog.log(new ExceptionLogArg(
				"!System.db.deny", getClass().getName(), funcname, "", null),
				e);
		AppException appe = new AppException(logId);
		// Unlike the SQL path, the error code is also set on the exception, as the fixed
		// "System.db.deny".
		appe.setErrCode("System.db.deny");
		return appe;
	}

    public WorkNoRightAModel queryWorkNoRight(OperatorSModel osm) throws AppException {
        WorkNoRightDAO fd = new WorkNoRightDAO();
        DAOTransaction dt = null;
        try {
            dt = UtilDAO.getDAOTransaction();
            // The result is returned directly; the finally block still closes the connection, and
            // any error from closing is swallowed.
            return fd.query(dt,osm);
        } catch (SQLException e) {
    		throw catchSqlException(e, "rights.func.query.failure", "queryWorkNoRight");
        } catch (DataAccessException e) {
    		throw catchDataAccessException(e, "queryWorkNoRight");
        } finally {
            try {
                UtilDAO.closeConnection(dt);
            } catch (Exception e) {
            }
        }
    }
    public WorkNoRightAModel queryWorkNoRightAll(OperatorSModel osm) throws AppException {
        WorkNoRightDAO fd = new WorkNoRightDAO();
        DAOTransaction dt = null;
        try {
            dt = UtilDAO.getDAOTransaction();
            // Same flow as queryWorkNoRight but through the DAO's queryAll; both SQL failures
            // share the error code rights.func.query.failure.
            return fd.queryAll(dt,osm);
        } catch (SQLException e) {
    		throw catchSqlException(e, "rights.func.query.failure", "queryWorkNoRightAll");
        } catch (DataAccessException e) {
    		throw catchDataAccessException(e, "queryWorkNoRightAll");
        } finally {
            try {
                UtilDAO.closeConnection(dt);
            } catch (Exception e) {
            }
        }
    }
    
    public OperatorSModel queryOperator(String operator_code) throws AppException {
        OperatorDAO fd = new OperatorDAO();
        DAOTransaction dt = null;
        try {
            dt = UtilDAO.getDAOTransaction();
            return fd.query(dt,operator_code);
        } catch (SQLException e) {
    		throw catchSqlException(e, "rights.operator.query.failure", "queryOperator");
        } catch (DataAccessException e) {
    		throw catchDataAccessException(e, "queryOperator");
        } finally {
            try {
                UtilDAO.closeConnection(dt);
            } catch (Exception e) {
            }
        }
    }
    
    public List<FunctionSModel> queryFunctionAll() throws AppException {
    	// No connection is opened here; the list comes straight from FunctionContext.
    	return FunctionContext.queryAll();
    }
    
}
