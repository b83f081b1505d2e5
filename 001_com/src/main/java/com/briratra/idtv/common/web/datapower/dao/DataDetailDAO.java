/*
 * Reads and writes DATA_DETAIL rows through the connection of a DAOTransaction passed in by the
 * caller. No commit or rollback is called here. A detail row is keyed either by a numeric DATA_ID
 * or, when its data type is above 50, by the string EQU_TYPE_ID, and addDataDetail and the two
 * queryDetail overloads follow that split. Query methods prepare a statement, map each row into a
 * DataDetail, and close the result set and statement in a finally block that ignores close errors.
 */
package com.briratra.idtv.common.web.datapower.dao;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.idtv.common.web.datapower.DataDetail;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import sitech.www.frame.jdbc.SqlInsert;
import sitech.www.frame.jdbc.SqlParameter;
import sitech.www.frame.jdbc.SqlUpdate;

public class DataDetailDAO {
	
	
	/**
	 * 查询全部数据组细节
	 * 
	 * @throws SQLException
	 * @throws AppException 
	 */
	public List<DataDetail> queryAll(DAOTransaction dt) throws SQLException, AppException
	{
		List<DataDetail> result= new ArrayList<DataDetail>();
		ResultSet rs = null;
		PreparedStatement pr = null;

		String sql = "select ID,DATA_TYPE,DATA_ID  from DATA_DETAIL";
		
		// prepareStatement sits outside the try, so a failure here propagates without reaching the
		// finally. If executeQuery fails instead, rs is still null, the NullPointerException from
		// rs.close() is swallowed, and the SQLException passes through.
		pr = dt.getConnection().prepareStatement(sql);
		try {
			rs = pr.executeQuery();
			while (rs.next()) {
				DataDetail detail = new DataDetail();
				// Only three columns are read, so equTypeId is not populated by this query.
				detail.setId(rs.getLong(1));
				detail.setDatatype(rs.getInt(2));
				detail.setDataid(rs.getLong(3));
				result.add(detail);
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
	 * 查询某角色权限下的数据组细节
	 * @param dt
	 * @param id	角色ID
	 * @param type	数据组类型
	 * @throws SQLException
	 * @throws AppException
	 */
	public List<DataDetail> queryAll(DAOTransaction dt,Long id,int type) throws SQLException, AppException
	{
		List<DataDetail> result= new ArrayList<DataDetail>();
		ResultSet rs = null;
		PreparedStatement pr = null;

		// Walks from role to groups to details. The role id selects DATA_GROUP_ID values in
		// DATA_GROUP_ROLE_RELATION, and those select DATA_DETAIL_ID values in
		// DATA_GROUP_DETAIL_RELATION. The matching details are then filtered by type. Both values
		// are written into the SQL text, and a null id yields ROLE_ID=null, which matches no rows
		// and gives an empty list.
		String sql = "select * from DATA_DETAIL  where  DATA_TYPE ="+type+" and id in(select DATA_DETAIL_ID from DATA_GROUP_DETAIL_RELATION   where   DATA_GROUP_ID  in(select DATA_GROUP_ID from DATA_GROUP_ROLE_RELATION where ROLE_ID="+id+"))";
		
		pr = dt.getConnection().prepareStatement(sql);
		try {
			rs = pr.executeQuery();
			while (rs.next()) {
				DataDetail detail = new DataDetail();
				// select * is read by position, so this mapping assumes the table's column order
				// is ID, DATA_TYPE, DATA_ID, EQU_TYPE_ID.
				detail.setId(rs.getLong(1));
				detail.setDatatype(rs.getInt(2));
				detail.setDataid(rs.getLong(3));
				detail.setEquTypeId(rs.getString(4));
				result.add(detail);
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
	 * 数据组细节增加
	 * 
	 * @throws SQLException
	 * @throws AppException 
	 */
	public void addDataDetail(DAOTransaction dt, DataDetail detail) throws SQLException, AppException
	{
		String sql=null;
		// Types above 50 store EQU_TYPE_ID and leave DATA_ID out. For example, type 51 writes
		// EQU_TYPE_ID and type 50 writes DATA_ID. The third parameter below uses the same test, so
		// the column list and the bound value stay matched.
		if(detail.getDatatype()>50){
			sql = "INSERT INTO DATA_DETAIL (ID,DATA_TYPE,EQU_TYPE_ID) VALUES(?,?,?)";
		}else{
			 sql = "INSERT INTO DATA_DETAIL (ID,DATA_TYPE,DATA_ID) VALUES(?,?,?)";
		}
		if(!SqlInsert.insert(dt.getConnection(), sql, new SqlParameter[]{
				new SqlParameter("ID",347865003, detail.getId()),
				new SqlParameter("DATA_TYPE",java.sql.Types.INTEGER,detail.getDatatype()),
				(detail.getDatatype()>50)? new SqlParameter("EQU_TYPE_ID",java.sql.Types.VARCHAR,detail.getEquTypeId())
										 : new SqlParameter("DATA_ID", 347865003, detail.getDataid()),
										 })){
			// Raised when SqlInsert.insert returns false, with the error code System.newerror.
			throw new AppException("com.briratra.idtv.common.web.datapower.dao", "add  DataDetail",
			"System.newerror", "增加数据权限细节信息发生异常，请检查系统!");
		}
	}
	/**
	 * 数据组细节删除
	 * 
	 * @throws SQLException
	 * @throws AppException 
	 */
	public void deleteDataDetail(DAOTransaction dt, String id) throws SQLException, AppException
	{
		String sql = "delete from DATA_DETAIL where ID = ?";
		// The id is bound as VARCHAR, and relation rows that point at this detail are not touched
		// here.
		SqlUpdate.update(dt.getConnection(), sql, new SqlParameter[]{
				new SqlParameter("ID", java.sql.Types.VARCHAR, id)
				});
	}
	
	/**
	 * 数据组细节修改
	 * 
	 * @throws SQLException
	 * @throws AppException 
	 */
	public void updateDataDetail(DAOTransaction dt, DataDetail detail) throws SQLException, AppException
	{
		// Only DATA_TYPE and DATA_ID are written, all values bound as VARCHAR, so EQU_TYPE_ID
		// keeps its stored value.
		String sql = "UPDATE DATA_DETAIL SET DATA_TYPE=?,DATA_ID=? WHERE  ID=?";

		SqlUpdate.update(dt.getConnection(), sql, new SqlParameter[]
		  {
		  new SqlParameter("DATA_TYPE",java.sql.Types.VARCHAR, detail.getDatatype()),
		  new SqlParameter("DATA_ID", java.sql.Types.VARCHAR,detail.getDataid()),
		  new SqlParameter("ID",java.sql.Types.VARCHAR,detail.getId()),
		  }
		);
		
	}

	/**
	 * 查询某一数据类型下全部数据组细节
	 * 
	 * @throws SQLException
	 * @throws AppException 
	 */
	public List<DataDetail> queryDataDetailsByType(DAOTransaction dt,int type) throws SQLException, AppException
	{
		List<DataDetail> result= new ArrayList<DataDetail>();
		ResultSet rs = null;
		PreparedStatement pr = null;

		String sql = new StringBuilder("select ID,DATA_TYPE,DATA_ID  from DATA_DETAIL where DATA_TYPE=").append(type).toString();
		
		pr = dt.getConnection().prepareStatement(sql);
		try {
			rs = pr.executeQuery();
			while (rs.next()) {
				DataDetail detail = new DataDetail();
				detail.setId(rs.getLong(1));
				detail.setDatatype(rs.getInt(2));
				// As in the one-argument queryAll, EQU_TYPE_ID is not read.
				detail.setDataid(rs.getLong(3));
				result.add(detail);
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
	 * 获取最大ID+1
	 * @throws SQLException
	 * @throws AppException 
	 */
public Long queryMaxId(DAOTransaction dt) throws SQLException, AppException{
	ResultSet rs = null;
	PreparedStatement pr = null;

	Long id = null;
	// An aggregate without GROUP BY yields exactly one row. With ids 3 and 7 this returns 8. On an
	// empty table max is NULL, getLong reads it as 0, and the method returns 0.
	String sql = "select (max(Id)+1)  from DATA_DETAIL";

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
/**
 * 按数据类型和数据ID查询detail
 * @param dt
 * @param dataType	数据类型
 * @param dataId	数据ID
 * @throws SQLException
 * @throws AppException
 */
public DataDetail queryDetail(DAOTransaction dt, int dataType,Long dataId) throws SQLException, AppException
{
	DataDetail result= null;
	ResultSet rs = null;
	PreparedStatement pr = null;

	// Only the first matching row is mapped, and with no match the result stays null. dataId is
	// concatenated into the text, so a null dataId gives DATA_ID=null and the method returns null.
	String sql = new StringBuilder("select ID,DATA_TYPE,DATA_ID,EQU_TYPE_ID  from DATA_DETAIL where DATA_TYPE=").append(dataType).append(" and DATA_ID=").append(dataId).toString();
	
	pr = dt.getConnection().prepareStatement(sql);
	try {
		rs = pr.executeQuery();
		if (rs.next()) {
			result = new DataDetail();
			result.setId(rs.getLong(1));
			result.setDatatype(rs.getInt(2));
			result.setDataid(rs.getLong(3));
			result.setEquTypeId(rs.getString(4));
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
 * 按数据类型和设备类型查询detail
 * @param dt
 * @param dataType	数据类型
 * @param equTypeId	设备类型
 * @throws SQLException
 * @throws AppException
 */
public DataDetail queryDetail(DAOTransaction dt, int dataType,String equTypeId) throws SQLException, AppException
{
	DataDetail result= null;
	ResultSet rs = null;
	PreparedStatement pr = null;

	String sql = new StringBuilder("select ID,DATA_TYPE,DATA_ID,EQU_TYPE_ID  from DATA_DETAIL where DATA_TYPE=").append(dataType).append(" and EQU_TYPE_ID=?").toString();
	
	pr = dt.getConnection().prepareStatement(sql);
	try {
		// Counterpart for the EQU_TYPE_ID kind. The device type is bound as a parameter while
		// dataType is concatenated. Only the first match is mapped, and the result is null when
		// none matches.
		pr.setString(1, equTypeId);
		rs = pr.executeQuery();
		if (rs.next()) {
			result = new DataDetail();
			result.setId(rs.getLong(1));
			result.setDatatype(rs.getInt(2));
			result.setDataid(rs.getLong(3));
			result.setEquTypeId(rs.getString(4));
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
