/*
 * Reads and writes rows of DATA_GROUP_ROLE_RELATION, each of which ties a data group ID to a role
 * ID, through the connection of the caller's DAOTransaction. Queries copy each row into a
 * DataGroupRoleRelation and close the result set and statement in finally blocks. Writes pass
 * SqlParameter arrays to SqlInsert or SqlUpdate. deleteGRRelationforRole chains the private role
 * query with the single-row delete, removing a role's links one ID at a time. queryMaxId offers
 * max(ID)+1 because addGRRelation stores whatever ID the object carries.
 */
package com.briratra.idtv.common.web.datapower.dao;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.idtv.common.web.datapower.DataGroupRoleRelation;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import sitech.www.frame.jdbc.SqlInsert;
import sitech.www.frame.jdbc.SqlParameter;
import sitech.www.frame.jdbc.SqlUpdate;

/**
 * Holds no fields; every method works only through the connection obtained from the DAOTransaction
 * argument.
 */
public class DataGroupRoleRelationDAO {
	/**
	 * Returns all rows in a new list, empty when the table has none; columns are read by position
	 * 1 to 3, matching the select list.
	 */
	public List<DataGroupRoleRelation> queryAll(DAOTransaction dt)
			throws SQLException, AppException {

        List<DataGroupRoleRelation> result = new ArrayList<DataGroupRoleRelation>();

        String sql = "select ID,DATA_GROUP_ID,ROLE_ID  from DATA_GROUP_ROLE_RELATION";

        PreparedStatement pr = dt.getConnection().prepareStatement(sql);
        ResultSet rs = null;

        try {
            rs = pr.executeQuery();

            while (rs.next()) {

            	DataGroupRoleRelation GRRelation = new DataGroupRoleRelation();

                GRRelation.setId(rs.getLong(1));
                GRRelation.setGroupId(rs.getLong(2));
                GRRelation.setRoleId(rs.getLong(3));

                result.add(GRRelation);
            }
        } finally {
            try {
                rs.close();
            } catch (Exception e) {
            }

            try {
                pr.close();
            } catch (Exception e) {
            }
        }

        return result;

    }

    /**
     * Inserts one row from the object's ID, group ID and role ID; a false result from
     * SqlInsert.insert is raised as an AppException.
     */
    public void addGRRelation(DAOTransaction dt, DataGroupRoleRelation GRRelation) throws SQLException, AppException {
        String sql = "INSERT INTO DATA_GROUP_ROLE_RELATION (ID,DATA_GROUP_ID,ROLE_ID) VALUES(?,?,?)";
        SqlParameter[] tempSqlParameter = new SqlParameter[3];
        tempSqlParameter[0] = new SqlParameter("ID", 347865003, GRRelation.getId());
        tempSqlParameter[1] = new SqlParameter("DATA_GROUP_ID", 347865003, GRRelation.getGroupId());
        tempSqlParameter[2] = new SqlParameter("ROLE_ID", 347865003, GRRelation.getRoleId());

        if (!SqlInsert.insert(dt.getConnection(), sql, tempSqlParameter)) {
            throw new AppException("com.briratra.idtv.common.web.datapower.dao", "add  DataGroupRoleRelation",
                    "System.newerror",
                    "增加数据权限 数据组和人事角色对应信息发生异常，请检查系统!");
        }
    }

    /**
     * Deletes the row with this ID; the update's result is discarded, so a missing row raises no
     * error.
     */
    public void deleteGRRelation(DAOTransaction dt, String id) throws SQLException, AppException {
        String sql = "delete from DATA_GROUP_ROLE_RELATION where ID = ?";
        SqlParameter[] tempSqlParameter = new SqlParameter[1];
        tempSqlParameter[0] = new SqlParameter("ID", Types.VARCHAR, id);

        SqlUpdate.update(dt.getConnection(), sql,
                tempSqlParameter);
    }

    /**
     * Rewrites both the group ID and the role ID of the row whose ID the object holds.
     */
    public void updateGRRelation(DAOTransaction dt, DataGroupRoleRelation GRRelation) throws SQLException, AppException {
        String sql = "UPDATE DATA_GROUP_ROLE_RELATION SET DATA_GROUP_ID=? ,ROLE_ID=? WHERE  ID=?";
        SqlParameter[] tempSqlParameter = new SqlParameter[3];
        tempSqlParameter[0] = new SqlParameter("DATA_GROUP_ID", Types.VARCHAR, GRRelation.getGroupId());
        tempSqlParameter[1] = new SqlParameter("ROLE_ID", Types.VARCHAR, GRRelation.getRoleId());
        tempSqlParameter[2] = new SqlParameter("ID", Types.VARCHAR, GRRelation.getId());

        SqlUpdate.update(dt.getConnection(), sql, tempSqlParameter);
    }

    /**
     * Returns max(ID)+1, so IDs 1, 2 and 5 give 6; on an empty table max is NULL, getLong returns
     * 0, and the check below turns that into 1.
     */
    public Long queryMaxId(DAOTransaction dt) throws SQLException, AppException {
    	Long id = null;
        String sql = "select (max(Id)+1)  from DATA_GROUP_ROLE_RELATION";

        PreparedStatement pr = dt.getConnection().prepareStatement(sql);
        ResultSet rs = null;

        try {
            rs = pr.executeQuery();

            while (rs.next()) {

                id = rs.getLong(1);
            }
        } finally {
            try {
                rs.close();
            } catch (Exception e) {
            }

            try {
                pr.close();
            } catch (Exception e) {
            }
        }
        if(id==null||id==0){
        	id=1L;
        }
        return id;
    }
    /**
     * Removes every group link of one role by listing the links first and then deleting each by
     * its ID; a role with no links deletes nothing.
     */
    public void deleteGRRelationforRole(DAOTransaction dt, String id) throws SQLException, AppException {
    	// 查询该角色的相关组权限
    	List<DataGroupRoleRelation> relatons=queryGRRelationforRole(dt,id);
        
    	for(DataGroupRoleRelation r:relatons){
        // Concatenating with an empty string turns the long ID into the String that
        // deleteGRRelation takes.
        deleteGRRelation(dt, "" + r.getId());
    	}
    }
    
    /**
     * Lists the relations of one role; it raises no AppException itself, so it declares only
     * SQLException.
     */
    private List<DataGroupRoleRelation> queryGRRelationforRole(DAOTransaction dt, String id) throws SQLException {
    	

        List<DataGroupRoleRelation> result = new ArrayList<DataGroupRoleRelation>();

        String sql = "select ID,DATA_GROUP_ID,ROLE_ID  from DATA_GROUP_ROLE_RELATION where ROLE_ID=?";

        PreparedStatement pr = dt.getConnection().prepareStatement(sql);
        ResultSet rs = null;

        try {
            // Binding happens inside the try so the statement is still closed if setString fails.
            pr.setString(1, id);
            rs = pr.executeQuery();

            while (rs.next()) {

            	DataGroupRoleRelation GRRelation = new DataGroupRoleRelation();

                GRRelation.setId(rs.getLong(1));
                GRRelation.setGroupId(rs.getLong(2));
                GRRelation.setRoleId(rs.getLong(3));

                result.add(GRRelation);
            }
        } finally {
            try {
                rs.close();
            } catch (Exception e) {
            }

            try {
                pr.close();
            } catch (Exception e) {
            }
        }

        return result;

	}

}
