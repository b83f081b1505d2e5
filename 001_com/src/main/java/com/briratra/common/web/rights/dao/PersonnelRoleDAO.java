/*
 * Reads and writes the personnel-role table, whose rows form a tree through parent_code, and pages
 * through the operators attached to one role. Each public method takes a DAOTransaction and runs
 * its SQL on that transaction's connection, so several calls can share one unit of work. A caller
 * can get a new child code from getMaxFunc_Code before calling add. add, update, delete and query
 * turn "not found", "duplicate" or "too many rows" into AppException. queryPersonnelOperatorPage
 * loads every matching operator and hands the full list to getPage, which cuts out one page in
 * memory.
 */
package com.briratra.common.web.rights.dao;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.GeneralDAO;
import com.briratra.common.web.rights.model.OperatorSModel;
import com.briratra.common.web.rights.model.PersonnelRoleSModel;
import com.briratra.common.web.util.Page;

import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sitech.www.frame.jdbc.SqlDelete;
import sitech.www.frame.jdbc.SqlInsert;
import sitech.www.frame.jdbc.SqlParameter;
import sitech.www.frame.jdbc.SqlQuery;
import sitech.www.frame.jdbc.SqlUpdate;
import sitech.www.frame.util.DataAccessException;

public class PersonnelRoleDAO extends GeneralDAO
{

    public PersonnelRoleDAO()
    {
    }

    public void add(DAOTransaction dt, PersonnelRoleSModel psm)
        throws SQLException, AppException
    {
        // The duplicate check runs before the insert, so an existing code raises AppException with
        // key rights.personnelrole.add.duplicate and nothing is written; the check comes from the
        // inherited checkIndexExist.
        if(checkIndexExist(dt, "ECR_PERSONNEL_ROLE_REC", "personnel_role_code", psm.getPersonnel_role_code()))
            throw new AppException("com.sitech.spms.rights.dao.PersonnelRoleDAO", "add", "rights.personnelrole.add.duplicate", "\u8BE5\u4EBA\u4E8B\u89D2\u8272\u5DF2\u7ECF\u5B58\u5728!");
        String sql = "insert into ECR_PERSONNEL_ROLE_REC (personnel_role_code,personnel_role_name,parent_code,leafage_flag,status) values(?,?,?,?,?)";
        SqlParameter tempSqlParameter[] = new SqlParameter[5];
        tempSqlParameter[0] = new SqlParameter("personnel_role_code", Types.VARCHAR, psm.getPersonnel_role_code());
        tempSqlParameter[1] = new SqlParameter("personnel_role_name", Types.VARCHAR, psm.getPersonnel_role_name());
        tempSqlParameter[2] = new SqlParameter("parent_code", Types.VARCHAR, psm.getParent_code());
        tempSqlParameter[3] = new SqlParameter("leafage_flag", Types.INTEGER, new Integer(psm.getLeafage_flag()));
        tempSqlParameter[4] = new SqlParameter("status", Types.INTEGER, new Integer(psm.getStatus()));
        // A false result from SqlInsert.insert is reported as the generic System.newerror
        // AppException rather than returned to the caller.
        if(!SqlInsert.insert(dt.getConnection(), sql, tempSqlParameter))
            throw new AppException("com.sitech.spms.rights.dao.PersonnelRoleDAO", "add", "System.newerror", "\u65B0\u5F02\u5E38\uff0C\u8BF7\u5F00\u53D1\u4EBA\u5458\u68C0\u67E5\u7CFB\u7EDF!");
        else
            return;
    }

    /**
     * Builds the next child code under parent_code: the parent code followed by a three-digit
     * suffix, one more than the largest suffix among existing children. "-1" marks the root and
     * adds no prefix, so top-level codes are three digits. Example: parent "002" whose largest
     * child is "002004" takes the last three digits "004", adds one to get 5, pads it to "005" and
     * returns "002005". A failed query returns null.
     */
    public String getMaxFunc_Code(DAOTransaction dt, String parent_code)
        throws SQLException
    {
        String sql = "select max(personnel_role_code) from ecr_personnel_role_rec where parent_code = ? ";
        SqlParameter tempSqlParameter = new SqlParameter("parent_code", Types.VARCHAR, parent_code);
        List list = null;
        // The prefix is kept in returnvalue because personnel_role_code is overwritten by the
        // query result below.
        String personnel_role_code = parent_code.equals("-1") ? "" : parent_code;
        String returnvalue = personnel_role_code;
        try
        {
            list = SqlQuery.findList(dt.getConnection(), sql, tempSqlParameter);
            Iterator iter = list.iterator();
            // A SQL max() over no matching rows still returns one row holding null, which the
            // check below catches.
            if(iter.hasNext())
            {
                String item[] = (String[])iter.next();
                personnel_role_code = item[0];
            }

            // When the parent has no children yet, the first child is the prefix plus "001", for
            // example "001" under the root.
            if(personnel_role_code == null || personnel_role_code.length() == 0)
                return (new StringBuilder(String.valueOf(returnvalue))).append("001").toString();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }
        // Only the last three characters are parsed, so a child code must end in three digits or
        // parseInt throws; this step is outside the try block, so that exception reaches the
        // caller.
        personnel_role_code = personnel_role_code.substring(personnel_role_code.length() - 3, personnel_role_code.length());
        int i_fun_code = Integer.parseInt(personnel_role_code);
        personnel_role_code = Integer.toString(i_fun_code + 1);
        // The zero-padding restores the three-digit width after Integer.toString drops leading
        // zeros, for example 12 becomes "012".
        if(personnel_role_code.length() == 3)
            personnel_role_code = (new StringBuilder(String.valueOf(returnvalue))).append(personnel_role_code).toString();
        else
        if(personnel_role_code.length() == 2)
            personnel_role_code = (new StringBuilder(String.valueOf(returnvalue))).append("0").append(personnel_role_code).toString();
        else
        if(personnel_role_code.length() == 1)
            personnel_role_code = (new StringBuilder(String.valueOf(returnvalue))).append("00").append(personnel_role_code).toString();
        return personnel_role_code;
    }

    /**
     * Updates every column except the key, matching on personnel_role_code. The affected-row count
     * must be exactly one.
     */
    public void update(DAOTransaction dt, PersonnelRoleSModel psm)
        throws SQLException, AppException
    {
        String sql = "update ecr_personnel_role_rec set personnel_role_name=?,parent_code=?,leafage_flag=?,status=? where personnel_role_code=?";
        SqlParameter tempSqlParameter[] = new SqlParameter[5];
        tempSqlParameter[0] = new SqlParameter("personnel_role_name", Types.VARCHAR, psm.getPersonnel_role_name());
        tempSqlParameter[1] = new SqlParameter("parent_code", Types.VARCHAR, psm.getParent_code());
        tempSqlParameter[2] = new SqlParameter("leafage_flag", Types.INTEGER, new Integer(psm.getLeafage_flag()));
        tempSqlParameter[3] = new SqlParameter("status", Types.INTEGER, new Integer(psm.getStatus()));
        tempSqlParameter[4] = new SqlParameter("personnel_role_code", Types.VARCHAR, psm.getPersonnel_role_code());
        int count = SqlUpdate.update(dt.getConnection(), sql, tempSqlParameter);
        // The update has already run on dt's connection when either exception is thrown, so
        // undoing it depends on how the caller ends the transaction.
        if(count == 0)
            throw new AppException("com.sitech.spms.rights.dao.PersonnelRoleDAO", "update", "rights.personnelrole.update.nofind", "\u8BE5\u4EBA\u4E8B\u89D2\u8272\u5DF2\u7ECF\u88AB\u5176\u4ED6\u7528\u6237\u5220\u9664!");
        if(count > 1)
            throw new AppException("com.sitech.spms.rights.dao.PersonnelRoleDAO", "update", "rights.personnelrole.update.many", "\u4FEE\u6539\u6D89\u53CA\u8FC7\u591A\u7684\u7EAA\u5F55\uFF0C\u8BF7\u68C0\u67E5\u6570\u636E\u5E93!");
        else
            return;
    }

    public void delete(DAOTransaction dt, String personnel_role_code)
        throws SQLException, AppException
    {
        // A false return from SqlDelete.delete is treated as the row being gone already and raises
        // the same "nofind" key used by update.
        String sql = "delete from ecr_personnel_role_rec where personnel_role_code=?";
        SqlParameter tempSqlParameter = new SqlParameter("personnel_role_code", Types.VARCHAR, personnel_role_code);
        if(!SqlDelete.delete(dt.getConnection(), sql, tempSqlParameter))
            throw new AppException("com.sitech.spms.rights.dao.PersonnelRoleDAO", "delete", "rights.personnelrole.delete.nofind", "\u8BE5\u4EBA\u4E8B\u89D2\u8272\u5DF2\u7ECF\u88AB\u5176\u4ED6\u7528\u6237\u5220\u9664!");
        else
            return;
    }

    /**
     * Returns the first matching row as a model built from the key plus the four selected columns
     * passed as strings. No row raises AppException with key rights.personnelrole.query.nofind.
     */
    public PersonnelRoleSModel query(DAOTransaction dt, String personnel_role_code)
        throws SQLException, AppException, DataAccessException
    {
        String sql = "select personnel_role_name,parent_code,leafage_flag,status from ecr_personnel_role_rec where personnel_role_code=? ";
        SqlParameter tempSqlParameter = new SqlParameter("personnel_role_code", Types.VARCHAR, personnel_role_code);
        List list = SqlQuery.findList(dt.getConnection(), sql, tempSqlParameter);
        if(list.size() > 0)
        {
            for(Iterator iter = list.iterator(); iter.hasNext();)
            {
                String item[] = (String[])iter.next();
                return new PersonnelRoleSModel(personnel_role_code, item[0], item[1], item[2], item[3]);
            }

        }
        throw new AppException("com.sitech.spms.rights.dao.PersonnelRoleDAO", "query", "rights.personnelrole.query.nofind", "\u8BE5\u4EBA\u4E8B\u89D2\u8272\u5DF2\u7ECF\u88AB\u5176\u4ED6\u7528\u6237\u5220\u9664!");
    }

    /**
     * Returns every role ordered by code. Query failures propagate as exceptions instead of being
     * caught.
     */
    public ArrayList queryAll(DAOTransaction dt)
        throws SQLException, DataAccessException
    {
        String sql = "select personnel_role_code,personnel_role_name,parent_code,leafage_flag,status from ecr_personnel_role_rec order by personnel_role_code";
        ArrayList arrayList = new ArrayList();
        List list = SqlQuery.findList(dt.getConnection(), sql);
        for(Iterator iter = list.iterator(); iter.hasNext();)
        {
            String item[] = (String[])iter.next();
            PersonnelRoleSModel psm = new PersonnelRoleSModel(item[0], item[1], item[2], item[3], item[4]);
            arrayList.add(psm);
        }

        return arrayList;
    }

    /**
     * status is converted with new Integer before the try block, so a non-numeric value throws
     * NumberFormatException to the caller. A failure inside the try block is only printed, and the
     * rows collected so far are returned, possibly none.
     */
    public ArrayList queryAll(DAOTransaction dt, String status)
        throws SQLException, DataAccessException
    {
        String sql = "select personnel_role_code,personnel_role_name,parent_code,leafage_flag,status from ecr_personnel_role_rec where status=? order by personnel_role_code";
        SqlParameter tempSqlParameter = new SqlParameter("status", Types.INTEGER, new Integer(status));
        ArrayList arrayList = new ArrayList();
        List list = null;
        try
        {
            list = SqlQuery.findList(dt.getConnection(), sql, tempSqlParameter);
            for(Iterator iter = list.iterator(); iter.hasNext();)
            {
                String item[] = (String[])iter.next();
                PersonnelRoleSModel psm = new PersonnelRoleSModel(item[0], item[1], item[2], item[3], item[4]);
                arrayList.add(psm);
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Joins roles to operators on role code equal to the operator's personnel_code, so a role
     * appears once for each operator row that matches. On any query failure this overload returns
     * null, whereas the two-argument overload returns a list.
     */
    public ArrayList queryAll(DAOTransaction dt, String personnel_role_code, String status)
        throws SQLException, DataAccessException
    {
        String sql = "select a.personnel_role_code, a.personnel_role_name, a.parent_code, a.leafage_flag,a.status  from ecr_personnel_role_rec a, ecr_operator_rec b where a.personnel_role_code = b.personnel_code and a.status = ? and  b.personnel_code = ? order by a.personnel_role_code";
        SqlParameter tempSqlParameter[] = new SqlParameter[2];
        tempSqlParameter[0] = new SqlParameter("status", Types.INTEGER, new Integer(status));
        tempSqlParameter[1] = new SqlParameter("personnel_role_code", Types.VARCHAR, personnel_role_code);
        ArrayList arrayList = new ArrayList();
        List list = null;
        try
        {
            list = SqlQuery.findList(dt.getConnection(), sql, tempSqlParameter);
            for(Iterator iter = list.iterator(); iter.hasNext();)
            {
                String item[] = (String[])iter.next();
                PersonnelRoleSModel psm = new PersonnelRoleSModel(item[0], item[1], item[2], item[3], item[4]);
                arrayList.add(psm);
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return arrayList;
    }

    public Page queryPersonnelOperatorPage(DAOTransaction dt, int iCurrentPage, int iPerPageCount, String code)
        throws SQLException, DataAccessException
    {
        // Column order here fixes the item indexes getPage reads: index 5 is EFFECT_BEGIN_TIME,
        // index 6 is EFFECT_END_TIME, and indexes 0 to 14 go to OperatorSModel in the same order.
        String sql = "select a.login_no,a.LOGIN_NAME,a.PASS_WORD,a.PERSONNEL_CODE,a.PERSONNEL_name,a.EFFECT_BEGIN_TIME,a.EFFECT_END_TIME,a.CAN_LOGIN_Begin_TIME,a.CAN_LOGIN_end_TIME,a.LOGIN_IP,a.LOGIN_FLAG,a.STATUS,a.OPERATOR_TYPE,a.PHONE,a.EMAIL from ecr_operator_rec a where a.personnel_code=? order by a.login_name";
        SqlParameter tempSqlParameter = new SqlParameter("code", Types.VARCHAR, code);
        List list = SqlQuery.findList(dt.getConnection(), sql, tempSqlParameter);
        return getPage(iCurrentPage, iPerPageCount, list);
    }

    /**
     * Slices a zero-based page out of the full result list and wraps the rows as OperatorSModel.
     * Example with 25 rows and 10 per page: page 1 sees 20 < 25, so it has a next page and takes
     * rows 10 to 19; page 2 sees 30 >= 25, so it is the last page and takes rows 20 to 24.
     */
    private Page getPage(int iCurrentPage, int iPerPageCount, List list)
        throws SQLException
    {
        Page page = new Page();
        ArrayList arraylist = new ArrayList();
        page.setTotalCount(list.size());
        // Any page after the first (index > 0) has a previous page.
        if(iCurrentPage > 0)
            page.setBHasPreviousPage(true);
        else
            page.setBHasPreviousPage(false);
        // When this page reaches or passes the end of the list, the loop below just skips the
        // earlier rows and keeps everything that is left.
        if((iCurrentPage + 1) * iPerPageCount >= list.size())
        {
            page.setBHasNextPage(false);
            int i = 0;
            for(Iterator iter = list.iterator(); iter.hasNext(); i++)
                if(i < iCurrentPage * iPerPageCount)
                {
                    iter.next();
                } else
                {
                    String item[] = (String[])iter.next();
                    // Drops the last nine characters of both effect-time strings, so each of those
                    // values must be non-null and at least nine characters long.
                    item[6] = item[6].substring(0, item[6].length() - 9);
                    item[5] = item[5].substring(0, item[5].length() - 9);
                    OperatorSModel fsm = new OperatorSModel(item[0], item[1], item[2], item[3], item[4], item[5], item[6], item[7], item[8], item[9], item[10], item[11], item[12], item[13], item[14]);
                    arraylist.add(fsm);
                }

            page.setPageList(arraylist);
            return page;
        }
        page.setBHasNextPage(true);
        int i = 0;
        // On a page that is not the last, the loop stops as soon as the row count reaches the end
        // of this page instead of walking the whole list.
        for(Iterator iter = list.iterator(); iter.hasNext();)
        {
            if(i < iCurrentPage * iPerPageCount)
            {
                iter.next();
            } else
            {
                String item[] = (String[])iter.next();
                item[6] = item[6].substring(0, item[6].length() - 9);
                item[5] = item[5].substring(0, item[5].length() - 9);
                OperatorSModel fsm = new OperatorSModel(item[0], item[1], item[2], item[3], item[4], item[5], item[6], item[7], item[8], item[9], item[10], item[11], item[12], item[13], item[14]);
                arraylist.add(fsm);
            }
            i++;
            if(i == (iCurrentPage + 1) * iPerPageCount)
                break;
        }

        page.setPageList(arraylist);
        return page;
    }
}
