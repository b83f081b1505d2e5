/*
 * Stores user groups in MONITOR_USERGROUP and their member entries in MONITOR_USERGROUP_D, linked
 * by PARENT_ID. Reads load the group row first, then attach its members through getAllUsers.
 * addGroup inserts the group and then each member through addUser, and modifyGroup is a delete
 * followed by addGroup. Every method works on a Connection owned by the caller, closes only its
 * own statement, and rethrows SQLException. Only deleteGroup calls rollback, so commit and any
 * other rollback are left to the caller.
 */
package com.briratra.common.monitor.alarm.dao;

import com.briratra.common.monitor.alarm.model.MonitorUserGroupVO;
import com.briratra.common.monitor.alarm.model.MonitorUserVO;
import com.briratra.common.monitor.util.IDGenerator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class MoniUserGroupDAO {

	/**
	 * Loads every group in one query, then runs one member query per group. The members are read
	 * only after the first result set and statement are closed, so at most one statement is open
	 * at a time.
	 */
	public List<MonitorUserGroupVO> getGroups(Connection conn) throws SQLException {
		List<MonitorUserGroupVO> list = new ArrayList<MonitorUserGroupVO>();
		Statement stmt = null;
   	ResultSet rs = null;
   	MonitorUserGroupVO group = null;
		// The columns are read by position, so the first three columns of the table must be ID,
		// NAME and DESCRIPTION.
		String sql = "select * from MONITOR_USERGROUP";
			
		try { 
	    stmt = conn.createStatement();
    	rs = stmt.executeQuery(sql);
      while (rs.next()) {
		  	group = new MonitorUserGroupVO();
		  	group.setId( rs.getLong( 1 ) );
			group.setName( rs.getString( 2 ) );
			group.setDescription( rs.getString( 3 ) );
			list.add(group);
		}	
	} catch (SQLException se) {
	 	throw se;
	}
	finally {
		try {
	   	if (rs != null)
		   		rs.close();
		   if (stmt != null)
		   		stmt.close();
		} catch (Exception e) {}
	}

	for (int i = 0; i < list.size(); i ++ ){
		group = list.get( i );
		group.setUserList( getAllUsers( conn , group.getId() ) );
	}

	return list;
}
	/**
	 * Only the first matching row is used.
	 */
	public MonitorUserGroupVO getGroup( Connection conn, long  id ) throws SQLException {
	    Statement stmt = null;
	    ResultSet rs = null;
	    
	    MonitorUserGroupVO group = null;
		String sql = "select * from MONITOR_USERGROUP where ID = " + id;

	    try {
		    stmt = conn.createStatement();
	      rs = stmt.executeQuery(sql);
	      if (rs.next()) {
	      	group = new MonitorUserGroupVO();
	      	group.setId(rs.getLong(1));
	      	group.setName(rs.getString(2));
	      	group.setDescription(rs.getString(3));
	      }
	    } catch (SQLException se) {
	    	throw se;
	    } finally {
	    	try {
	      	if (rs != null)
				rs.close();
	      	if (stmt != null)
				stmt.close();
	    	} catch (Exception e) {}
		}
		// When no row matches, group is still null here and null is returned.
		if (group != null)
			group.setUserList( getAllUsers( conn , group.getId()));
		return group;
	}

	/**
	 * Returns an empty list when the group has no members or the id matches nothing. The select *
	 * columns are read by position and must follow the order that addUser's insert names them: ID,
	 * PARENT_ID, ITEM_TYPE, PHONENUMBER, EMAIL, DESCRIPTION.
	 */
	public List<MonitorUserVO> getAllUsers( Connection conn , long groupId ) throws SQLException {
	    List<MonitorUserVO> list = new ArrayList<MonitorUserVO>();
	    Statement stmt = null;
	    ResultSet rs = null;
	    MonitorUserVO user = null;	
		String sql = "select * from MONITOR_USERGROUP_D where PARENT_ID="+ groupId ;
		
		try {
	    	stmt = conn.createStatement();
	      rs = stmt.executeQuery(sql);
	      
	    	while (rs.next()) {
	      		user = new MonitorUserVO();
	      		user.setId(rs.getLong(1));
	      		user.setParentId(rs.getLong(2));
	      		user.setItemType( rs.getString( 3 ) );
	    		user.setPhoneNumber( rs.getString( 4 ) );
	    		user.setEmail( rs.getString( 5 ) );
	    		user.setDescription( rs.getString( 6 ) );
	      		list.add(user);
	    	}
	    } catch (SQLException se) {
	    	throw se;
	    } finally {
	    	try {
	      	if (rs != null)
						rs.close();
	      	if (stmt != null)
						stmt.close();
	    	} catch (Exception e) {}
		}
		return list;
	}
	
	/**
	 * The members are deleted before the group, both in a single batch. The method returns true
	 * once the batch runs, even when no row had that id. On failure it rolls back every
	 * uncommitted change on the connection, not only this batch, ignores any error from the
	 * rollback itself, and rethrows.
	 */
	public boolean deleteGroup(Connection conn, long id) throws SQLException {
		boolean succFlag = false;
	    Statement stmt = null;
		
		
	    String sql1 = "delete from MONITOR_USERGROUP_D where PARENT_ID=" + id;
	    String sql2 = "delete from MONITOR_USERGROUP where ID=" + id;
		
		try {
	    	stmt = conn.createStatement();
	    	stmt.addBatch(sql1);
	    	stmt.addBatch(sql2);
	    	stmt.executeBatch();
	    	succFlag = true;
	    } catch (SQLException se) {
	      try {
	      	conn.rollback();
	      } catch (SQLException e) {}
	      
	      throw se;
	    } finally {
	    	try {
	      	if (stmt != null)
						stmt.close();
	    	} catch (Exception e) {}
		}
		return succFlag;
	}
	
	/**
	 * Replaces a group by deleting it and its members, then inserting it again. addGroup keeps an
	 * id above zero, so the group keeps its id, but each member is inserted again with a fresh id
	 * from addUser. An exception during the add leaves the deletion pending on the connection for
	 * the caller to commit or roll back.
	 */
	public boolean modifyGroup(Connection conn, MonitorUserGroupVO group) throws SQLException{
	    boolean succFlag = false;
	    succFlag = deleteGroup( conn , group.getId());
	    if ( succFlag) succFlag = addGroup( conn , group ); 
	    return succFlag;
	}
	
	public boolean addGroup(Connection conn, MonitorUserGroupVO group) throws SQLException {
	    boolean succFlag = false;

	    PreparedStatement stmt = null;
	    
		// An id of zero or less marks a new group. For example, 0 takes the next
		// "monitor_usergroup" id from IDGenerator, while 42 is inserted as 42.
		long groupId = group.getId() <= 0 ? IDGenerator.getNextID( "monitor_usergroup" ) : group.getId();
		String sql = "insert into MONITOR_USERGROUP( ID , NAME , DESCRIPTION) values(?,?,? )" ;	
	
	    try {
	   	  stmt = conn.prepareStatement(sql);
	   	  stmt.setLong(1, groupId);
	   	  stmt.setString(2, group.getName());
	   	  stmt.setString(3, group.getDescription());
	    	stmt.execute();
	      succFlag = true;
	    } catch (SQLException se) {
	      System.err.println("Exception in addGroup:" + se);      
	      throw se;
	    } finally {
	    	try {
	      	if (stmt != null)
						stmt.close();
	    	} catch (Exception e) {}
		}
		
		// A failed insert has thrown above, so the id is written back only once the group row is
		// stored.
		group.setId(groupId);
		if (succFlag) {
			List<MonitorUserVO> userList = group.getUserList();
	
			// getUserList must not be null. Each member's parentId is overwritten with the group
			// id before the insert. addUser either returns true or throws, so a failed member
			// stops the loop through the exception and leaves the earlier inserts uncommitted.
			for (int i = 0; i < userList.size();i ++){
				userList.get(i).setParentId( group.getId() );
				succFlag = addUser( conn , userList.get( i ) );
				if ( ! succFlag ) {
					break;
				}
			}
		}
		
		return succFlag;
	}
	
	/**
	 * Always takes a new "monitor_usergroup_d" id and ignores any id already set on user. The
	 * caller sets parentId; addGroup does this for its members.
	 */
	public boolean addUser( Connection conn , MonitorUserVO user ) throws SQLException {
		boolean succFlag = false;
		PreparedStatement stmt = null;
		long id = IDGenerator.getNextID( "monitor_usergroup_d" );
		
		String sql = "insert into MONITOR_USERGROUP_D(ID,PARENT_ID,ITEM_TYPE,PHONENUMBER,EMAIL,DESCRIPTION) values(?,?,?,?,?,?)";
			
	    try {
	    	stmt = conn.prepareStatement(sql);
	    	stmt.setLong(1, id);
	    	stmt.setLong(2, user.getParentId());
	    	stmt.setString(3, user.getItemType());
	    	stmt.setString(4, user.getPhoneNumber());
	    	stmt.setString(5, user.getEmail());
	    	stmt.setString(6, user.getDescription());
        	stmt.execute(); 
        	succFlag = true;
	    } catch (SQLException se) {
	    	throw se;
    	} finally {
    		try {
	      	if (stmt != null)
						stmt.close();
	    		} catch (Exception e) {}
		}
		return succFlag;
	}
	
	/**
	 * Deletes one member entry by its own ID and returns true even when no row matched.
	 */
	public boolean deleteUser( Connection conn , long  id ) throws SQLException {
		boolean succFlag = false;
	    Statement stmt = null;
		
		String sql = "delete from MONITOR_USERGROUP_D where ID=" + id;
		
		try {
	    	stmt = conn.createStatement();
	    	stmt.executeUpdate(sql);
	    	succFlag = true;
	    } catch (SQLException se) {
	    	throw se;
	    } finally {
	    	try {
	      	if (stmt != null)
					stmt.close();
	    	} catch (Exception e) {}
		}
		return succFlag;
	}
	
	/**
	 * Updates a member in place, keyed by its ID, and can move it to another group through
	 * PARENT_ID. The update count is not checked, so true is returned even when no row has that
	 * id.
	 */
	public boolean modifyUser( Connection conn , MonitorUserVO user ) throws SQLException {
    	boolean succFlag = false;
    	
    	PreparedStatement stmt = null;
    
    	String sql = "update MONITOR_USERGROUP_D set PARENT_ID=?,"
				+ "ITEM_TYPE=?," 
					+ "PHONENUMBER=?," 
					+ "EMAIL=?," 
					+ "DESCRIPTION=?" 
					+ " where ID=?";
	
	   	try {
		    	stmt = conn.prepareStatement(sql);
		    	stmt.setLong(1, user.getParentId());
		    	stmt.setString(2, user.getItemType());
		    	// missing text values are stored as NULL
		    	stmt.setString(3, user.getPhoneNumber());
		    	stmt.setString(4, user.getEmail());
		    	stmt.setString(5, user.getDescription());
		    	stmt.setLong(6, user.getId());
		    	stmt.executeUpdate();
	        	succFlag = true;
	    } catch (SQLException se) {
	    	throw se;
	    } finally {
	    	try {
	       		if (stmt != null)
					stmt.close();
	    	} catch (Exception e) {}
		}
		return succFlag;
	}

}
