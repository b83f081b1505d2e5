/*
 * Keeps the link table between personnel roles and service roles, where each row also carries an
 * integer right type. Rows are added one at a time and removed in bulk by either side of the link.
 * The query returns the whole table.
 */
package com.briratra.common.web.rights.dao;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.GeneralDAO;
import com.briratra.common.web.rights.model.PersonnelServiceSModel;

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

public class PersonnelServiceDAO extends GeneralDAO
{

    public PersonnelServiceDAO()
    {
    }

    /**
     * Inserts one link row. A false result from SqlInsert.insert becomes the generic
     * System.newerror AppException.
     */
    public void add(DAOTransaction dt, PersonnelServiceSModel ssm)
        throws SQLException, AppException
    {
        String sql = "INSERT INTO ECR_PERSONNEL_RRIGHT_REC (PERSONNEL_ROLE_CODE,SERVICE_ROLE_CODE,RIGHT_TYPE) VALUES(?,?,?)";
        SqlParameter tempSqlParameter[] = new SqlParameter[3];
        tempSqlParameter[0] = new SqlParameter("PERSONNEL_ROLE_CODE", Types.VARCHAR, ssm.getPersonnel_role_code());
        tempSqlParameter[1] = new SqlParameter("SERVICE_ROLE_CODE", Types.VARCHAR, ssm.getService_role_code());
        tempSqlParameter[2] = new SqlParameter("RIGHT_TYPE", Types.INTEGER, new Integer(ssm.getRight_type()));
        if(!SqlInsert.insert(dt.getConnection(), sql, tempSqlParameter))
            throw new AppException("com.sitech.spms.rights.dao.ServiceFuncDAO", "add", "System.newerror", "\u65B0\u5F02\u5E38\uff0C\u8BF7\u5F00\u53D1\u4EBA\u5458\u68C0\u67E5\u7CFB\u7EDF!");
        else
            return;
    }

    /**
     * Removes every link of a personnel role. The result of the delete is ignored, so finding no
     * rows raises no error.
     */
    public void deleteByPersonnelRoleCode(DAOTransaction dt, String personnel_role_code)
        throws SQLException, AppException
    {
        String sql = "delete from ECR_PERSONNEL_RRIGHT_REC where personnel_role_code=?";
        SqlParameter tempSqlParameter = new SqlParameter("personnel_role_code", Types.VARCHAR, personnel_role_code);
        SqlDelete.delete(dt.getConnection(), sql, tempSqlParameter);
    }

    /**
     * Removes every personnel link of a service role; finding no rows is not treated as an error.
     */
    public void deleteByServiceRoleCode(DAOTransaction dt, String service_role_code)
        throws SQLException, AppException
    {
        String sql = "DELETE FROM ECR_PERSONNEL_RRIGHT_REC WHERE SERVICE_ROLE_CODE = ?";
        SqlParameter tempSqlParameter = new SqlParameter("SERVICE_ROLE_CODE", Types.VARCHAR, service_role_code);
        SqlDelete.delete(dt.getConnection(), sql, tempSqlParameter);
    }

    /**
     * Selects every row of the table ordered by personnel role code; the argument is not used in
     * the SQL. A failure is printed, and the rows read so far are returned, possibly none.
     */
    public ArrayList queryAll(DAOTransaction dt, String personnel_role_code)
        throws SQLException, DataAccessException
    {
        String sql = "select personnel_role_code,service_role_code,right_type from ECR_PERSONNEL_RRIGHT_REC order by personnel_role_code";
        ArrayList arrayList = new ArrayList();
        List list = null;
        try
        {
            list = SqlQuery.findList(dt.getConnection(), sql);
            for(Iterator iter = list.iterator(); iter.hasNext();)
            {
                String item[] = (String[])iter.next();
                PersonnelServiceSModel ssm = new PersonnelServiceSModel(item[0], item[1], item[2]);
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
