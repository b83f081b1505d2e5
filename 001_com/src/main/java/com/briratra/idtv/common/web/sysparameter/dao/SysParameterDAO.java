/*
 * Runs SQL against the ECR_PARAMETERS table using the connection of a DAOTransaction supplied by
 * the caller, and leaves commit and rollback to that caller. The query reads columns by position
 * into SysParameterDefine objects. The writes bind values through SqlParameter arrays whose order
 * must match the "?" placeholders. They stamp MODIFY_DATE with the current time and ignore any
 * date held on the object.
 */
package com.briratra.idtv.common.web.sysparameter.dao;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.extentpoint.SysParameterDefine;
import com.briratra.common.web.general.DAOTransaction;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import sitech.www.frame.jdbc.SqlInsert;
import sitech.www.frame.jdbc.SqlParameter;
import sitech.www.frame.jdbc.SqlUpdate;

public class SysParameterDAO {
	// 查询所有的参数
	public List<SysParameterDefine> queryAll(DAOTransaction dt) throws SQLException, AppException {
		String sql = "";
		List<SysParameterDefine> result = new ArrayList<SysParameterDefine>();
		sql = "select PARA_ID,PARA_NAME,PARA_DESC,PARA_VALUE,MODIFY_DATE from ECR_PARAMETERS";
		// The statement is prepared outside the try, so pr is never null in the finally block; if
		// preparing it fails, there is nothing to close.
		PreparedStatement pr = dt.getConnection().prepareStatement(sql);
		ResultSet rs = null;
		try {
			rs = pr.executeQuery();
			while (rs.next()) {
				SysParameterDefine sysParameter = new SysParameterDefine();
				// Column indexes follow the order of the select list, so changing that list means
				// renumbering these getters.
				sysParameter.setId(rs.getString(1));
				sysParameter.setName(rs.getString(2));
				sysParameter.setDesc(rs.getString(3));
				sysParameter.setValue(rs.getString(4));
				sysParameter.setModifyDate(rs.getDate(5));
				result.add(sysParameter);
			}

			return result;
		} finally {
			// rs is still null if executeQuery threw. The empty catches swallow that
			// NullPointerException and any close failure, so the original exception is the one
			// that propagates.
			try {
				rs.close();
			} catch (Exception e) {
			}
			try {
				pr.close();
			} catch (Exception e) {
			}
		}
	}

	// 增加系统参数信息
	public void addParameter(DAOTransaction dt, SysParameterDefine sysParameter) throws SQLException, AppException {

		String sql = "INSERT INTO ECR_PARAMETERS (PARA_ID,PARA_NAME,PARA_DESC,PARA_VALUE,MODIFY_DATE) VALUES(?,?,?,?,?)";
		SqlParameter[] tempSqlParameter = new SqlParameter[5];
		tempSqlParameter[0] = new SqlParameter("PARA_ID", Types.VARCHAR, sysParameter.getId());
		tempSqlParameter[1] = new SqlParameter("PARA_NAME", Types.VARCHAR, sysParameter.getName());
		tempSqlParameter[2] = new SqlParameter("PARA_DESC", Types.VARCHAR, sysParameter.getDesc());
		tempSqlParameter[3] = new SqlParameter("PARA_VALUE", Types.VARCHAR, sysParameter.getValue());
		// A DATE-typed value taken from the clock at call time.
		tempSqlParameter[4] = new SqlParameter("MODIFY_DATE", Types.DATE, new java.sql.Date(System.currentTimeMillis()));
		// A false result from the insert becomes an AppException with code "System.newerror".
		if (!SqlInsert.insert(dt.getConnection(), sql, tempSqlParameter)) {
			throw new AppException("com.briratra.idtv.common.web.sysparameter.dao.SysParameterDAO", "add sysParameterInfo", "System.newerror", "增加系统参数信息发生异常，请检查系统!");
		}
	}

	// 删除系统参数信息
	public void deleteParameter(DAOTransaction dt, String id) throws SQLException, AppException {

		String sql = "delete from ECR_PARAMETERS where PARA_ID = ?";
		SqlUpdate.update(dt.getConnection(), sql, new SqlParameter[] { new SqlParameter("PARA_ID", Types.VARCHAR, id) });
	}

	// 修改配置信息
	public void updateParameter(DAOTransaction dt, SysParameterDefine sysParameter) throws SQLException, AppException {
		String sql = "UPDATE ECR_PARAMETERS SET PARA_NAME=?,PARA_DESC=?,PARA_VALUE=?,MODIFY_DATE=? WHERE  PARA_ID=?";

		// The array order mirrors the SQL: the four SET values come first, then PARA_ID for the
		// WHERE clause in slot 4.
		SqlParameter[] tempSqlParameter = new SqlParameter[5];
		tempSqlParameter[0] = new SqlParameter("PARA_NAME", Types.VARCHAR, sysParameter.getName());
		tempSqlParameter[1] = new SqlParameter("PARA_DESC", Types.VARCHAR, sysParameter.getDesc());
		tempSqlParameter[2] = new SqlParameter("PARA_VALUE", Types.VARCHAR, sysParameter.getValue());
		tempSqlParameter[3] = new SqlParameter("MODIFY_DATE", Types.DATE, new java.sql.Date(System.currentTimeMillis()));
		tempSqlParameter[4] = new SqlParameter("PARA_ID", Types.VARCHAR, sysParameter.getId());
		SqlUpdate.update(dt.getConnection(), sql, tempSqlParameter);

	}
}
