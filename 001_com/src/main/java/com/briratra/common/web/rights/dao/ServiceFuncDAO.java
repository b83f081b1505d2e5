/*
 * Keeps the link table between service roles and right codes, where each row also carries an
 * integer right type. Rows are inserted one at a time and deleted in bulk by either role code or
 * right code. The query returns every link.
 */
package com.briratra.common.web.rights.dao;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.GeneralDAO;
import com.briratra.common.web.rights.model.ServiceFuncSModel;

import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sitech.www.frame.jdbc.SqlDelete;
import sitech.www.frame.jdbc.SqlInsert;
import sitech.www.frame.jdbc.SqlParameter;
import sitech.www.frame.jdbc.SqlQuery;
import sitech.www.frame.util.DataAccessException;

public class ServiceFuncDAO extends GeneralDAO
{

    public ServiceFuncDAO()
    {
    }

    /**
     * Inserts one link row. A false result from SqlInsert.insert becomes the generic
     * System.newerror AppException.
     */
    public void add(DAOTransaction dt, ServiceFuncSModel ssm)
        throws SQLException, AppException
    {
        String sql = "insert into ecr_service_rright_REC (role_code,right_code,right_type) values(?,?,?)";
        SqlParameter tempSqlParameter[] = new SqlParameter[3];
        tempSqlParameter[0] = new SqlParameter("role_code", Types.VARCHAR, ssm.getRole_code());
        tempSqlParameter[1] = new SqlParameter("right_code", Types.VARCHAR, ssm.getRight_code());
        tempSqlParameter[2] = new SqlParameter("right_type", Types.INTEGER, new Integer(ssm.getRight_type()));
        if(!SqlInsert.insert(dt.getConnection(), sql, tempSqlParameter))
            throw new AppException("com.sitech.spms.rights.dao.ServiceFuncDAO", "add", "System.newerror", "\u65B0\u5F02\u5E38\uff0C\u8BF7\u5F00\u53D1\u4EBA\u5458\u68C0\u67E5\u7CFB\u7EDF!");
        else
            return;
    }

    /**
     * Removes every right linked to a role. The delete result is ignored, so finding no rows is
     * not an error.
     */
    public void deleteByRoleCode(DAOTransaction dt, String role_code)
        throws SQLException, AppException
    {
        String sql = "delete From ecr_service_rright_REC where role_code=?";
        SqlParameter tempSqlParameter = new SqlParameter("role_code", Types.VARCHAR, role_code);
        SqlDelete.delete(dt.getConnection(), sql, tempSqlParameter);
    }

    /**
     * Removes every role link for one right code. As with deleteByRoleCode, no rows is not an
     * error.
     */
    public void deleteByRightCode(DAOTransaction dt, String right_code)
        throws SQLException, AppException
    {
        String sql = "delete from ecr_service_rright_REC where right_code=?";
        SqlParameter tempSqlParameter = new SqlParameter("role_code", Types.VARCHAR, right_code);
        SqlDelete.delete(dt.getConnection(), sql, tempSqlParameter);
    }

    /**
     * Selects the whole table ordered by role code; the argument is not used in the SQL. A failure
     * is printed, and the rows collected so far are returned, possibly none.
     */
    public ArrayList queryAll(DAOTransaction dt, String role_code)
        throws SQLException, DataAccessException
    {
        String sql = "select role_code,right_code,right_type from ecr_service_rright_REC order by role_code";
        ArrayList arrayList = new ArrayList();
        List list = null;
        try
        {
            list = SqlQuery.findList(dt.getConnection(), sql);
            for(Iterator iter = list.iterator(); iter.hasNext();)
            {
                String item[] = (String[])iter.next();
                ServiceFuncSModel ssm = new ServiceFuncSModel(item[0], item[1], item[2]);
                arrayList.add(ssm);
            }

            return arrayList;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return arrayList;
    }
}
