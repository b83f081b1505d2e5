/*
 * Reads and writes DATA_GROUP rows through the caller's DAOTransaction connection, without
 * committing. addDataGroup stores whatever id the group carries, and queryMaxId offers max(ID)+1
 * as a candidate value for it. queryCheckedDataGroup reaches a role's groups through
 * DATA_GROUP_ROLE_RELATION. Result sets and statements are closed in finally blocks that swallow
 * close errors.
 */
package com.briratra.idtv.common.web.datapower.dao;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.idtv.common.web.datapower.DataGroup;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import sitech.www.frame.jdbc.SqlInsert;
import sitech.www.frame.jdbc.SqlParameter;
import sitech.www.frame.jdbc.SqlUpdate;

public class DataGroupDAO {
	
	
	/**
	 * 查询全部数据组
	 * 
	 * @throws SQLException
	 * @throws AppException 
	 */
	public List<DataGroup> queryAll(DAOTransaction dt) throws SQLException, AppException {
		List<DataGroup> result = new ArrayList<DataGroup>();
		ResultSet rs = null;
		PreparedStatement pr = null;

		String sql = "select ID,NAME  from DATA_GROUP";

		pr = dt.getConnection().prepareStatement(sql);
		try {
			rs = pr.executeQuery();
			while (rs.next()) {
				DataGroup group = new DataGroup();
				group.setId(rs.getLong(1));			
				group.setName(rs.getString(2));
				result.add(group);

			}
		}

		finally {
			try{
				rs.close();
			}
			catch(Exception e){
				
			}
			try{
				pr.close();
			}
			catch(Exception e){}

		}
		return result;
	}
	/**
	 * 数据组增加
	 * 
	 * @param group
	 * @throws SQLException
	 * @throws AppException 
	 */
	public void addDataGroup(DAOTransaction dt, DataGroup group) throws SQLException, AppException {
		String sql = "INSERT INTO DATA_GROUP (ID,NAME) VALUES(?,?)";

		// A false result from SqlInsert.insert becomes an AppException with code System.newerror.
		if(!SqlInsert.insert(dt.getConnection(), sql, new SqlParameter[]

		  {

		  new SqlParameter("ID",347865003, group.getId()),

		  new SqlParameter("NAME",java.sql.Types.VARCHAR,group.getName() ),

		  }

		))

		{

			throw new AppException("com.briratra.idtv.common.web.datapower.dao", "add  DataGroup",
			"System.newerror", "增加数据权限 数据组信息发生异常，请检查系统!");

		}

	}

	/**
	 * 数据组删除
	 * 
	 * @param id
	 * @throws SQLException
	 * @throws AppException 
	 */
	public void deleteDataGroup(DAOTransaction dt, String id) throws SQLException, AppException {
		String sql = "delete from DATA_GROUP where ID = ?";
		// Only the DATA_GROUP row is deleted here, and rows in DATA_GROUP_ROLE_RELATION naming
		// this group are not.
		SqlUpdate.update(dt.getConnection(), sql, new SqlParameter[] {
				new SqlParameter("ID", java.sql.Types.VARCHAR, id)
				});
	}
	/**
	 * 数据组修改
	 * 
	 * @param group
	 * @throws SQLException
	 * @throws AppException 
	 */
	public void updateDataGroup(DAOTransaction dt, DataGroup group) throws SQLException, AppException {
		// Only the name changes, with the id as the match key.
		String sql = "UPDATE DATA_GROUP SET NAME=?  WHERE  ID=?";
		SqlUpdate.update(dt.getConnection(), sql, new SqlParameter[]

		  {

		  new SqlParameter("NAME",java.sql.Types.VARCHAR,group.getName()),
		  new SqlParameter("ID", 347865003, group.getId()),		  

		  }

		);

		

	}
	/**
	 * 获取最大ID+1
	 * @throws SQLException
	 * @throws AppException 
	 */
	public Long queryMaxId(DAOTransaction dt) throws SQLException, AppException{
		ResultSet rs = null;
		PreparedStatement pr = null;

		Long id = null;

		// Yields one row. An empty table gives NULL, which getLong reads as 0, so the method
		// returns 0. With ids 1, 2 and 5 it returns 6.
		String sql = "select (max(Id)+1)  from DATA_GROUP";
		
		pr = dt.getConnection().prepareStatement(sql);
		try {
		
			rs = pr.executeQuery();
			while (rs.next()) {
				id = rs.getLong(1);
			}
		}

		finally {
			try{
				rs.close();
			}
			catch(Exception e){
				
			}
			try{
				pr.close();
			}
			catch(Exception e){}

		}
		return id;
		
		
	}
	public DataGroup queryDataGroup(DAOTransaction dt, String id) throws SQLException, AppException {
		// Starts as an empty DataGroup, so an unknown id returns that empty object rather than
		// null. If several rows matched, the loop keeps the last one.
		DataGroup result =new DataGroup();
		ResultSet rs = null;
		PreparedStatement pr = null;

		String sql = "select ID,NAME  from DATA_GROUP where ID=?";

		pr = dt.getConnection().prepareStatement(sql);
		try {
			pr.setString(1, id);
			rs = pr.executeQuery();
			while (rs.next()) {
				 result =new DataGroup();
				result.setId(rs.getLong(1));			
				result.setName(rs.getString(2));

			}
		}

		finally {
			try{
				rs.close();
			}
			catch(Exception e){
				
			}
			try{
				pr.close();
			}
			catch(Exception e){}

		}
		return result;
	}
	/**
	 * 根据角色ID查询拥有的数据组
	 * @param dt
	 * @param id
	 * @throws SQLException
	 */
	public List<DataGroup> queryCheckedDataGroup(DAOTransaction dt, String id) throws SQLException {
		List<DataGroup> result = new ArrayList<DataGroup>();
		ResultSet rs = null;
		PreparedStatement pr = null;

		// select * is mapped by position, with column 1 as ID and column 2 as NAME. The role id is
		// bound as a string, and a role with no relations gives an empty list.
		String sql = "select * from DATA_GROUP "
			   + "where id in(select DATA_GROUP_ID from DATA_GROUP_ROLE_RELATION  where ROLE_ID=?)";
			
		pr = dt.getConnection().prepareStatement(sql);
		try {
			pr.setString(1, id);
			rs = pr.executeQuery();
			while (rs.next()) {
				DataGroup group = new DataGroup();
				group.setId(rs.getLong(1));			
				group.setName(rs.getString(2));
				result.add(group);

			}
		}

		finally {
			try{
				rs.close();
			}
			catch(Exception e){
				
			}
			try{
				pr.close();
			}
			catch(Exception e){}

		}
		return result;
	}
}
