/*
 * Reads and writes rows of DATA_GROUP_DETAIL_RELATION, each of which links a data group ID to a
 * data detail ID and may carry info text. Every method works through the connection of the
 * DAOTransaction it is given. Queries run a PreparedStatement, copy each row into a new
 * DataGroupDetailRelation, and close the result set and statement in finally blocks. Writes pass
 * SqlParameter arrays to SqlInsert or SqlUpdate. Inserts store whatever ID the object already
 * holds, and queryMaxId supplies max(ID)+1 as a candidate value for it.
 */
package com.briratra.idtv.common.web.datapower.dao;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.idtv.common.web.datapower.DataGroupDetailRelation;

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
 * Holds no fields, so each call depends only on its arguments and on the connection that
 * dt.getConnection() returns.
 */
public class DataGroupDetailRelationDAO {

	/**
	 * Returns every row in a new list, which is empty when the table has no rows; columns are read
	 * by position, so the select list order must match the setter calls below.
	 */
	public List<DataGroupDetailRelation> queryAll(DAOTransaction dt)
			throws SQLException, AppException {

		List<DataGroupDetailRelation> result = new ArrayList<DataGroupDetailRelation>();

		String sql = "select ID,DATA_GROUP_ID,DATA_DETAIL_ID , DATA_INFO from DATA_GROUP_DETAIL_RELATION";

		PreparedStatement pr = dt.getConnection().prepareStatement(sql);
		ResultSet rs = null;

		try {
			rs = pr.executeQuery();

			while (rs.next()) {

				DataGroupDetailRelation GDRelation = new DataGroupDetailRelation();

				// getLong maps SQL NULL to 0, so a row with a NULL key column comes back with 0
				// rather than null.
				GDRelation.setId(rs.getLong(1));
				GDRelation.setDataGroupId(rs.getLong(2));
				GDRelation.setDataDetailId(rs.getLong(3));
				GDRelation.setDataInfo(rs.getString(4));

				result.add(GDRelation);
			}
		} finally {
			// Each close has its own try, so a failure closing the result set still lets the
			// statement close, and errors from closing never replace an exception from the query
			// itself.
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
	 * Inserts one row using the object's own ID, group ID, detail ID and info text.
	 */
	public void addDataGroupDetailRelation(DAOTransaction dt,
			DataGroupDetailRelation GDRelation) throws SQLException,
			AppException {
		String sql = "INSERT INTO DATA_GROUP_DETAIL_RELATION (ID,DATA_GROUP_ID,DATA_DETAIL_ID,DATA_INFO) VALUES(?,?,?,?)";
		SqlParameter[] tempSqlParameter = new SqlParameter[4];
		tempSqlParameter[0] = new SqlParameter("ID", 347865003,
				GDRelation.getId());
		tempSqlParameter[1] = new SqlParameter("DATA_GROUP_ID", 347865003,
				GDRelation.getDataGroupId());
		tempSqlParameter[2] = new SqlParameter("DATA_DETAIL_ID", 347865003,
				GDRelation.getDataDetailId());
		tempSqlParameter[3] = new SqlParameter("DATA_INFO", Types.VARCHAR,
				GDRelation.getDataInfo());

		// A false return from SqlInsert.insert becomes an AppException whose last argument is the
		// message in Chinese.
		if (!SqlInsert.insert(dt.getConnection(), sql, tempSqlParameter)) {
			throw new AppException(
					"com.briratra.idtv.common.web.datapower.dao",
					"add  DataGroupDetailRelation",
					"System.newerror",
					"增加数据权限 数据组和数据细节对应关系信息发生异常，请检查系统!");
		}

	}

	/**
	 * Removes the row with this ID; the result of the update is ignored, so an ID that matches no
	 * row passes silently.
	 */
	public void deleteDataGroupDetailRelation(DAOTransaction dt, String id)
			throws SQLException, AppException {
		String sql = "delete from DATA_GROUP_DETAIL_RELATION where ID = ?";
		SqlParameter[] tempSqlParameter = new SqlParameter[1];
		tempSqlParameter[0] = new SqlParameter("ID", Types.VARCHAR, id);

		SqlUpdate.update(dt.getConnection(), sql, tempSqlParameter);
	}

	/**
	 * Changes only the group and detail IDs of the row with the object's ID; DATA_INFO keeps its
	 * stored value.
	 */
	public void updateDataGroupDetailRelation(DAOTransaction dt,
			DataGroupDetailRelation GDRelation) throws SQLException,
			AppException {
		String sql = "UPDATE DATA_GROUP_DETAIL_RELATION SET DATA_GROUP_ID=?,DATA_DETAIL_ID=?  WHERE  ID=?";
		SqlParameter[] tempSqlParameter = new SqlParameter[3];
		tempSqlParameter[0] = new SqlParameter("DATA_GROUP_ID", Types.VARCHAR,
				GDRelation.getDataGroupId());
		tempSqlParameter[1] = new SqlParameter("DATA_DETAIL_ID", Types.VARCHAR,
				GDRelation.getDataDetailId());
		tempSqlParameter[2] = new SqlParameter("ID", Types.VARCHAR,
				GDRelation.getId());

		SqlUpdate.update(dt.getConnection(), sql, tempSqlParameter);
	}

	/**
	 * Returns one more than the highest ID; for example, IDs 3, 7 and 9 give 10.
	 */
	public Long queryMaxId(DAOTransaction dt) throws SQLException, AppException {
		Long id = null;
		String sql = "select (max(Id)+1)  from DATA_GROUP_DETAIL_RELATION";

		PreparedStatement pr = dt.getConnection().prepareStatement(sql);
		ResultSet rs = null;

		try {
			rs = pr.executeQuery();

			// An aggregate query yields exactly one row, so this loop runs once.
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
		// On an empty table max is NULL, getLong turns it into 0, and this branch makes the first
		// ID 1.
		if (id == null || id == 0) {
			id = 1L;
		}
		return id;
	}

	/**
	 * Returns true when no row links this group to this detail, and false when at least one does.
	 */
	public boolean queryHaveOrNotData(DAOTransaction dt, Long dataGroupId,
			Long dataDetailId) throws SQLException, AppException {
		boolean result = true;
		String sql = "select *  from DATA_GROUP_DETAIL_RELATION where DATA_GROUP_ID="
				+ dataGroupId + " and DATA_DETAIL_ID=" + dataDetailId;

		PreparedStatement pr = dt.getConnection().prepareStatement(sql);
		ResultSet rs = null;

		try {
			rs = pr.executeQuery();

			// The break stops after the first match, since one row is enough to decide.
			while (rs.next()) {
				result = false;
				break;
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
	 * Deletes this group's links only to details whose DATA_DETAIL.DATA_TYPE equals type, so the
	 * group's links to details of other types remain.
	 */
	public void deleteDataGroupDetailRelationByGroupId(DAOTransaction dt,
			String groupid, String type) throws SQLException, AppException {
		String sql = "delete from DATA_GROUP_DETAIL_RELATION where DATA_GROUP_ID = ?"
				+ " and DATA_DETAIL_ID in (select id from DATA_DETAIL where DATA_TYPE=?)";

		SqlParameter[] tempSqlParameter = new SqlParameter[2];
		tempSqlParameter[0] = new SqlParameter("DATA_GROUP_ID", Types.VARCHAR, groupid);
		tempSqlParameter[1] = new SqlParameter("DATA_TYPE", Types.VARCHAR, type);

		SqlUpdate.update(dt.getConnection(), sql, tempSqlParameter);
	}
	
	/**
	 * Lists every relation pointing at one detail; only three columns are selected, so DataInfo is
	 * never set on these results.
	 */
	public List<DataGroupDetailRelation> queryAllByDataId(DAOTransaction dt, Long dataId) throws SQLException, AppException {


        List<DataGroupDetailRelation> result = new ArrayList<DataGroupDetailRelation>();
        String sql = "select ID,DATA_GROUP_ID,DATA_DETAIL_ID  from DATA_GROUP_DETAIL_RELATION where DATA_DETAIL_ID = " + dataId;

        PreparedStatement pr = dt.getConnection().prepareStatement(sql);
        ResultSet rs = null;

        try {
            rs = pr.executeQuery();
            while (rs.next()) {
                DataGroupDetailRelation GDRelation = new DataGroupDetailRelation();
                GDRelation.setId(rs.getLong(1));
                GDRelation.setDataGroupId(rs.getLong(2));
                GDRelation.setDataDetailId(rs.getLong(3));
                result.add(GDRelation);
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
	 * Returns the detail links of every group that DATA_GROUP_ROLE_RELATION ties to this role; a
	 * detail linked to two of those groups appears once for each link.
	 */
	public List<DataGroupDetailRelation> queryDataGroupDetailRelationByRoleId(DAOTransaction dt,Long roleId)throws SQLException,AppException
	{
		List<DataGroupDetailRelation> result = new ArrayList<DataGroupDetailRelation>();
		String sql="select ID,DATA_GROUP_ID,DATA_DETAIL_ID , DATA_INFO from DATA_GROUP_DETAIL_RELATION "
			+"  where   DATA_GROUP_ID  in(select DATA_GROUP_ID from DATA_GROUP_ROLE_RELATION where ROLE_ID="+roleId+")";
		PreparedStatement pr = dt.getConnection().prepareStatement(sql);
		ResultSet rs = null;

		try {
			rs = pr.executeQuery();

			while (rs.next()) {

				DataGroupDetailRelation GDRelation = new DataGroupDetailRelation();

				GDRelation.setId(rs.getLong(1));
				GDRelation.setDataGroupId(rs.getLong(2));
				GDRelation.setDataDetailId(rs.getLong(3));
				GDRelation.setDataInfo(rs.getString(4));

				result.add(GDRelation);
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
