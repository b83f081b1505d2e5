/*
 * Reads and writes rows of the OVT_EQU table as OvtEqu objects over JDBC. Every public method asks
 * DCAccessFactory for a connection. When that connection is null the method does nothing and
 * returns null or nothing. Otherwise it runs one statement, commits if it wrote, and calls
 * releaseDCConnection in its finally block. Date columns cross a string boundary: writers parse
 * the OvtEqu date strings into Timestamps with df, and readers format Timestamps back with the
 * same pattern. Readers map select * columns by position, in the same order as EQU_COLUMNS, which
 * equColumn also uses to turn a caller's key into a known column name.
 */
package com.briratra.common.dcaccess.impl;

import com.briratra.common.dcaccess.DCAccessFactory;
import com.briratra.common.dcaccess.IEquAccess;
import com.briratra.common.dcaccess.model.OvtEqu;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class EquAccess implements IEquAccess {

	/**
	 * One pattern serves both directions: parsing on insert and update, and formatting on read. A
	 * date string that does not fit it is written as NULL rather than rejected.
	 */
	private DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private Logger logger = Logger.getLogger(EquAccess.class);

	/**
	 * Column names in the order the readers' positional indexes assume: position i+1 of a select *
	 * row holds EQU_COLUMNS[i], so for example index 16 is AREA_ID. It is also the full set of
	 * names equColumn will accept.
	 */
	private static final String[] EQU_COLUMNS = { "ID", "NAME", "DESCRIPTION",
			"CREATE_DATE", "MODIFY_DATE", "JOIN_METHOD", "START_TIME", "STATUS",
			"DETAIL_STATUS", "EQU_ID", "DATA_PROCESS_MODE_ARGS",
			"DATA_PROCESS_MODE", "MONITOR_MODE_ARGS", "MONITOR_MODE",
			"EQU_TYPE_ID", "AREA_ID", "NMS_PORT", "NMS_VERSION",
			"READ_COMMUNITY", "WRITE_COMMUNITY", "QAM_AREA_ID", "MANAGE_STATUS",
			"IP" };

	/**
	 * Returns the EQU_COLUMNS entry that matches key, ignoring case and surrounding blanks, so "
	 * area_id " yields AREA_ID. A null key or an unlisted name yields null. The result is always
	 * one of the array's own strings and never the caller's text.
	 */
	private static String equColumn(String key) {
		if (key != null) {
			String name = key.trim();
			for (int i = 0; i < EQU_COLUMNS.length; i++) {
				if (EQU_COLUMNS[i].equalsIgnoreCase(name)) {
					return EQU_COLUMNS[i];
				}
			}
		}
		return null;
	}

	/**
	 * Inserts one row built from equ. The placeholder numbers follow the insert's own column list,
	 * not EQU_COLUMNS, so ID is bound at position 6. If the connection is null nothing happens,
	 * and an SQLException is logged and not rethrown, so the method returns normally either way.
	 */
	public void addEqu(OvtEqu equ) {
		Connection conn = DCAccessFactory.getInstance().getDbFactory()
				.getDCConnection();
		PreparedStatement prst = null;
		if (conn != null) {
			try {
				String sql = "insert into OVT_EQU(NAME,DESCRIPTION,JOIN_METHOD,EQU_ID,EQU_TYPE_ID,ID,STATUS,READ_COMMUNITY,WRITE_COMMUNITY," +
						"AREA_ID,IP,QAM_AREA_ID,MANAGE_STATUS,DETAIL_STATUS,MODIFY_DATE,MONITOR_MODE,MONITOR_MODE_ARGS,DATA_PROCESS_MODE," +
						"DATA_PROCESS_MODE_ARGS,NMS_PORT,NMS_VERSION,START_TIME,CREATE_DATE)" +
						"    values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				prst = conn.prepareStatement(sql);
				prst.setString(1, equ.getName());
				prst.setString(2, equ.getDescription());
				prst.setString(3, equ.getJoinMethod());
				prst.setString(4, equ.getEquId());
				prst.setString(5, equ.getEquTypeId());
				prst.setString(6, equ.getId());
				prst.setString(7, equ.getStatus());
				prst.setString(8, equ.getReadCommunity());
				prst.setString(9, equ.getWriteCommunity());
				prst.setInt(10, equ.getAreaId());
				prst.setString(11, equ.getIp());
				prst.setInt(12, equ.getQamAreaId());				
				prst.setInt(13, equ.getManageStatus());
				prst.setInt(14, equ.getDetailStatus());
				// Each of the three date strings is handled the same way: null stays null, and any
				// exception while parsing is caught here and also binds NULL, so a malformed date
				// never stops the insert.
				Timestamp modifyDate = null;
				try {
					modifyDate = equ.getModifyDate() == null ? null : new Timestamp(df.parse(equ.getModifyDate()).getTime());
				} catch (Exception e) {
					modifyDate = null;
				}
				prst.setTimestamp(15, modifyDate);
				prst.setInt(16, equ.getMonitorMode());
				prst.setString(17, equ.getMonitorModeArgs());
				prst.setInt(18, equ.getDataProcessMode());				
				prst.setString(19, equ.getDataProcessModeArgs());
				prst.setInt(20, equ.getNmsPort());
				prst.setInt(21, equ.getNmsVersion());
				Timestamp startTime = null;
				try {
					startTime = equ.getStartTime() == null ? null : new Timestamp(df.parse(equ.getStartTime()).getTime());
				} catch (Exception e) {
					startTime = null;
				}
				prst.setTimestamp(22, startTime);
				Timestamp createDate = null;
				try {
					createDate = equ.getCreateDate() == null ? null : new Timestamp(df.parse(equ.getCreateDate()).getTime());
				} catch (Exception e) {
					createDate = null;
				}
				prst.setTimestamp( 23, createDate);
								
				// If executeUpdate throws, control goes to the catch before commit, so nothing is
				// committed by this method on that path.
				prst.executeUpdate();
				conn.commit();

			} catch (SQLException e) {
				logger.error("addEqu faild", e);
				return;
			} finally {
				// prst is still null if prepareStatement failed; the exception close then raises
				// is swallowed so that the release below still runs.
				try {
					prst.close();
				} catch (Exception e2) {
				}
				// Runs on every path once conn was obtained, including the return in the catch, so
				// each getDCConnection is paired with one release.
				DCAccessFactory.getInstance().getDbFactory()
						.releaseDCConnection();
			}
		}

	}

	/**
	 * Deletes the rows whose ID equals id and logs how many were removed; an unknown id removes
	 * nothing and logs 0 without an error.
	 */
	public void deleteEqu(String id) {
		Connection conn = DCAccessFactory.getInstance().getDbFactory()
				.getDCConnection();
		PreparedStatement sta = null;
		if (conn != null) {
			try {
				String sql = "delete from OVT_EQU where ID=?";
				sta = conn.prepareStatement(sql);
				sta.setString(1, id);
				int num = sta.executeUpdate();
				conn.commit();
				logger.info(new StringBuilder("deleteEqu ").append(num).toString());

			} catch (SQLException e) {
				logger.error("deleteEqu faild", e);
				return;
			} finally {
				try {
					sta.close();
				} catch (Exception e2) {
				}
				DCAccessFactory.getInstance().getDbFactory()
						.releaseDCConnection();
			}
		}
	}

	/**
	 * Returns one OvtEqu per row, an empty list for an empty table, and null when no connection is
	 * available or the query fails. Unlike the other readers it formats START_TIME through df, so
	 * its start times follow the same pattern as the other dates.
	 */
	public List findAllEqus() {
		Connection conn = DCAccessFactory.getInstance().getDbFactory()
				.getDCConnection();
		List equList = null;
		if (conn != null) {
			Statement sta = null;
			ResultSet rs = null;
			try {
				sta = conn.createStatement();
				String sql = "select * from OVT_EQU ";
				logger.info(sql);
				rs = sta.executeQuery(sql);
				// The list exists only once the query has run. An SQLException in the loop returns
				// null from the catch, so a caller never receives a partial list.
				equList = new ArrayList();
				while (rs.next()) {
					OvtEqu equ = new OvtEqu();
					equ.setId(rs.getString(1));
					equ.setName(rs.getString(2));
					equ.setDescription(rs.getString(3));
					// time is reused for each date column; a SQL NULL gives a null Timestamp,
					// which stays null instead of being formatted.
					Timestamp time = rs.getTimestamp(4);
					equ.setCreateDate(time == null ? null : df.format(time));
					time = rs.getTimestamp(5);
					equ.setModifyDate(time == null ? null : df.format(time));
					equ.setJoinMethod(rs.getString(6));
					time = rs.getTimestamp(7);
					equ.setStartTime(time == null ? null : df.format(time));
					equ.setStatus(rs.getString(8));
					equ.setDetailStatus(rs.getInt(9));
					equ.setEquId(rs.getString(10));
					equ.setDataProcessModeArgs(rs.getString(11));
					equ.setDataProcessMode(rs.getInt(12));
					equ.setMonitorModeArgs(rs.getString(13));
					equ.setMonitorMode(rs.getInt(14));
					equ.setEquTypeId(rs.getString(15));
					equ.setAreaId(rs.getInt(16));
					equ.setNmsPort(rs.getInt(17));
					equ.setNmsVersion(rs.getInt(18));
					equ.setReadCommunity(rs.getString(19));
					equ.setWriteCommunity(rs.getString(20));
					equ.setQamAreaId(rs.getInt(21));
					equ.setManageStatus(rs.getInt(22));
					equ.setIp(rs.getString(23));
					equList.add(equ);
				}

			} catch (SQLException e) {
				logger.error("findAllEqus faild", e);
				return null;
			} finally {
				// The statement is closed before the result set; either may still be null if
				// creation failed, and the swallowed exceptions keep the release reachable.
				try {
					sta.close();
				} catch (Exception e2) {
				}
				try {
					rs.close();
				} catch (Exception e2) {
				}
				DCAccessFactory.getInstance().getDbFactory()
						.releaseDCConnection();
			}
		}
		return equList;
	}

	/**
	 * Uses the same positional mapping as findAllEqus for the rows whose EQU_TYPE_ID equals
	 * equTypeId. It returns an empty list when no row matches and null when there is no connection
	 * or the query fails.
	 */
	public List findEqusByEquType(String equTypeId) {
		Connection conn = DCAccessFactory.getInstance().getDbFactory()
				.getDCConnection();
		List equList = null;
		if (conn != null) {
			PreparedStatement sta = null;
			ResultSet rs = null;
			try {
				String sql = "select * from OVT_EQU where EQU_TYPE_ID=?";
				logger.info(sql);
				sta = conn.prepareStatement(sql);
				sta.setString(1, equTypeId);
				rs = sta.executeQuery();
				equList = new ArrayList();
				while (rs.next()) {
					OvtEqu equ = new OvtEqu();
					equ.setId(rs.getString(1));
					equ.setName(rs.getString(2));
					equ.setDescription(rs.getString(3));
					// As in findAllEqus, null dates stay null instead of being passed to df.format.
					// START_TIME is read as the driver's raw string rather than through df.
					Timestamp time = rs.getTimestamp(4);
					equ.setCreateDate(time == null ? null : df.format(time));
					time = rs.getTimestamp(5);
					equ.setModifyDate(time == null ? null : df.format(time));
					equ.setJoinMethod(rs.getString(6));
					equ.setStartTime(rs.getString(7));
					equ.setStatus(rs.getString(8));
					equ.setDetailStatus(rs.getInt(9));
					equ.setEquId(rs.getString(10));
					equ.setDataProcessModeArgs(rs.getString(11));
					equ.setDataProcessMode(rs.getInt(12));
					equ.setMonitorModeArgs(rs.getString(13));
					equ.setMonitorMode(rs.getInt(14));
					equ.setEquTypeId(rs.getString(15));
                    equ.setAreaId(rs.getInt(16));
                    equ.setNmsPort(rs.getInt(17));
                    equ.setNmsVersion(rs.getInt(18));
                    equ.setReadCommunity(rs.getString(19));
                    equ.setWriteCommunity(rs.getString(20));
                    equ.setQamAreaId(rs.getInt(21));
                    equ.setManageStatus(rs.getInt(22));
                    equ.setIp(rs.getString(23));
					equList.add(equ);
				}

			} catch (SQLException e) {
				logger.error("findEqusByEquType faild", e);
				return null;
			} finally {
				try {
					sta.close();
				} catch (Exception e2) {
				}
				try {
					rs.close();
				} catch (Exception e2) {
				}
				DCAccessFactory.getInstance().getDbFactory()
						.releaseDCConnection();
			}
		}
		return equList;
	}

	/**
	 * Selects the rows where the named column equals value. key is first checked against
	 * EQU_COLUMNS, so for key "ip" the statement becomes select * from OVT_EQU where IP=? with
	 * value bound as a string. An unrecognised key logs an error and returns null without running
	 * any query.
	 */
	public List findEqusByProperty(String key, String value) {
		Connection conn = DCAccessFactory.getInstance().getDbFactory()
				.getDCConnection();
		List equList = null;
		if (conn != null) {
			PreparedStatement sta = null;
			ResultSet rs = null;
			try {
				// the column name cannot be bound, only the value,
				// so it is taken from the known columns of OVT_EQU
				String column = equColumn(key);
				// This return still passes through finally. sta and rs are both null there, their
				// close calls throw into the empty catches, and the connection is released.
				if (column == null) {
					logger.error("findEqusByProperty unknown column: " + key);
					return null;
				}
				String sql = new StringBuilder("select * from OVT_EQU where ")
						.append(column).append("=?").toString();
				logger.info(sql);
				sta = conn.prepareStatement(sql);
				sta.setString(1, value);
				rs = sta.executeQuery();
				equList = new ArrayList();
				while (rs.next()) {
					OvtEqu equ = new OvtEqu();
                    equ.setId(rs.getString(1));
                    equ.setName(rs.getString(2));
                    equ.setDescription(rs.getString(3));
                    Timestamp time = rs.getTimestamp(4);
                    equ.setCreateDate(time == null ? null : df.format(time));
                    time = rs.getTimestamp(5);
                    equ.setModifyDate(time == null ? null : df.format(time));
                    equ.setJoinMethod(rs.getString(6));
                    equ.setStartTime(rs.getString(7));
                    equ.setStatus(rs.getString(8));
                    equ.setDetailStatus(rs.getInt(9));
                    equ.setEquId(rs.getString(10));
                    equ.setDataProcessModeArgs(rs.getString(11));
                    equ.setDataProcessMode(rs.getInt(12));
                    equ.setMonitorModeArgs(rs.getString(13));
                    equ.setMonitorMode(rs.getInt(14));
                    equ.setEquTypeId(rs.getString(15));
                    equ.setAreaId(rs.getInt(16));
                    equ.setNmsPort(rs.getInt(17));
                    equ.setNmsVersion(rs.getInt(18));
                    equ.setReadCommunity(rs.getString(19));
                    equ.setWriteCommunity(rs.getString(20));
                    equ.setQamAreaId(rs.getInt(21));
                    equ.setManageStatus(rs.getInt(22));
                    equ.setIp(rs.getString(23));
					equList.add(equ);
				}

			} catch (SQLException e) {
				logger.error("findEqusByEquId faild", e);
				return null;
			} finally {
				try {
					sta.close();
				} catch (Exception e2) {
				}
				try {
					rs.close();
				} catch (Exception e2) {
				}
				DCAccessFactory.getInstance().getDbFactory()
						.releaseDCConnection();
			}
		}
		return equList;
	}

	/**
	 * areaId is written into the SQL text inside quotes instead of being bound, so for 42 the
	 * query ends with AREA_ID='42', and a null areaId gives AREA_ID='null'. The return values are
	 * the same as in the other list readers.
	 */
	public List findEqusInArea(Long areaId) {
		Connection conn = DCAccessFactory.getInstance().getDbFactory()
				.getDCConnection();
		List equList = null;
		if (conn != null) {
			Statement sta = null;
			ResultSet rs = null;
			try {
				sta = conn.createStatement();
				String sql = new StringBuilder(
						"select * from OVT_EQU where AREA_ID='").append(areaId)
						.append("'").toString();
				logger.info(sql);
				rs = sta.executeQuery(sql);
				equList = new ArrayList();
				while (rs.next()) {
					OvtEqu equ = new OvtEqu();
                    equ.setId(rs.getString(1));
                    equ.setName(rs.getString(2));
                    equ.setDescription(rs.getString(3));
                    Timestamp time = rs.getTimestamp(4);
                    equ.setCreateDate(time == null ? null : df.format(time));
                    time = rs.getTimestamp(5);
                    equ.setModifyDate(time == null ? null : df.format(time));
                    equ.setJoinMethod(rs.getString(6));
                    equ.setStartTime(rs.getString(7));
                    equ.setStatus(rs.getString(8));
                    equ.setDetailStatus(rs.getInt(9));
                    equ.setEquId(rs.getString(10));
                    equ.setDataProcessModeArgs(rs.getString(11));
                    equ.setDataProcessMode(rs.getInt(12));
                    equ.setMonitorModeArgs(rs.getString(13));
                    equ.setMonitorMode(rs.getInt(14));
                    equ.setEquTypeId(rs.getString(15));
                    equ.setAreaId(rs.getInt(16));
                    equ.setNmsPort(rs.getInt(17));
                    equ.setNmsVersion(rs.getInt(18));
                    equ.setReadCommunity(rs.getString(19));
                    equ.setWriteCommunity(rs.getString(20));
                    equ.setQamAreaId(rs.getInt(21));
                    equ.setManageStatus(rs.getInt(22));
                    equ.setIp(rs.getString(23));
					equList.add(equ);
				}

			} catch (SQLException e) {
				logger.error("findEqusInArea faild", e);
				return null;
			} finally {
				try {
					sta.close();
				} catch (Exception e2) {
				}
				try {
					rs.close();
				} catch (Exception e2) {
				}
				DCAccessFactory.getInstance().getDbFactory()
						.releaseDCConnection();
			}
		}
		return equList;
	}

	/**
	 * Returns the OvtEqu for the row with this ID, or null when none matches, no connection exists
	 * or the query fails. The loop replaces equ for each row, so if several rows shared an ID the
	 * last one read would be returned.
	 */
	public OvtEqu findById(String id) {
		Connection conn = DCAccessFactory.getInstance().getDbFactory()
				.getDCConnection();
		OvtEqu equ = null;
		if (conn != null) {
			PreparedStatement sta = null;
			ResultSet rs = null;
			try {
				String sql = "select * from OVT_EQU where ID=?";
				logger.info(sql);
				sta = conn.prepareStatement(sql);
				sta.setString(1, id);
				rs = sta.executeQuery();
				while (rs.next()) {
					equ = new OvtEqu();
                    equ.setId(rs.getString(1));
                    equ.setName(rs.getString(2));
                    equ.setDescription(rs.getString(3));
                    Timestamp time = rs.getTimestamp(4);
                    equ.setCreateDate(time == null ? null : df.format(time));
                    time = rs.getTimestamp(5);
                    equ.setModifyDate(time == null ? null : df.format(time));
                    equ.setJoinMethod(rs.getString(6));
                    equ.setStartTime(rs.getString(7));
                    equ.setStatus(rs.getString(8));
                    equ.setDetailStatus(rs.getInt(9));
                    equ.setEquId(rs.getString(10));
                    equ.setDataProcessModeArgs(rs.getString(11));
                    equ.setDataProcessMode(rs.getInt(12));
                    equ.setMonitorModeArgs(rs.getString(13));
                    equ.setMonitorMode(rs.getInt(14));
                    equ.setEquTypeId(rs.getString(15));
                    equ.setAreaId(rs.getInt(16));
                    equ.setNmsPort(rs.getInt(17));
                    equ.setNmsVersion(rs.getInt(18));
                    equ.setReadCommunity(rs.getString(19));
                    equ.setWriteCommunity(rs.getString(20));
                    equ.setQamAreaId(rs.getInt(21));
                    equ.setManageStatus(rs.getInt(22));
                    equ.setIp(rs.getString(23));
				}

			} catch (SQLException e) {
				logger.error("findEqusInArea faild", e);
				return null;
			} finally {
				try {
					sta.close();
				} catch (Exception e2) {
				}
				try {
					rs.close();
				} catch (Exception e2) {
				}
				DCAccessFactory.getInstance().getDbFactory()
						.releaseDCConnection();
			}
		}
		return equ;
	}

	/**
	 * Overwrites every mapped column except ID in the row whose ID equals equ.getId(). Dates that
	 * are null or fail to parse are written as NULL, so a partly filled OvtEqu clears those
	 * columns. An ID with no row updates nothing and raises no error.
	 */
	public void modifyEqu(OvtEqu equ) {
		Connection conn = DCAccessFactory.getInstance().getDbFactory()
				.getDCConnection();
		PreparedStatement prst = null;
		if (conn != null) {
			try {
				String sql = "update OVT_EQU set NAME=?,DESCRIPTION=?,JOIN_METHOD=?," +
						"EQU_ID=?,EQU_TYPE_ID=?,STATUS=?,READ_COMMUNITY=?,WRITE_COMMUNITY=?," +
						"AREA_ID=?,IP=? " +
						",QAM_AREA_ID=?,MANAGE_STATUS=?,DETAIL_STATUS=? " +
						",MODIFY_DATE=?, MONITOR_MODE=?,MONITOR_MODE_ARGS=?,DATA_PROCESS_MODE=? " +
						",DATA_PROCESS_MODE_ARGS=? " +
						",NMS_PORT=? ,NMS_VERSION=? " +
						", START_TIME=?,CREATE_DATE=?  where id=?";
				prst = conn.prepareStatement(sql);
				prst.setString(1, equ.getName());
				prst.setString(2, equ.getDescription());
				prst.setString(3, equ.getJoinMethod());
				prst.setString(4, equ.getEquId());
				prst.setString(5, equ.getEquTypeId());
				prst.setString(6, equ.getStatus());
				prst.setString(7, equ.getReadCommunity());
				prst.setString(8, equ.getWriteCommunity());
				prst.setInt(9, equ.getAreaId());
				prst.setString(10, equ.getIp());
				prst.setInt(11, equ.getQamAreaId());				
				prst.setInt(12, equ.getManageStatus());
				prst.setInt(13, equ.getDetailStatus());
				Timestamp modifyDate = null;
				try {
					modifyDate = equ.getModifyDate() == null ? null : new Timestamp(df.parse(equ.getModifyDate()).getTime());
				} catch (Exception e) {
					modifyDate = null;
				}
				prst.setTimestamp(14, modifyDate);
				prst.setInt(15, equ.getMonitorMode());
				prst.setString(16, equ.getMonitorModeArgs());
				prst.setInt(17, equ.getDataProcessMode());				
				prst.setString(18, equ.getDataProcessModeArgs());
				prst.setInt(19, equ.getNmsPort());
				prst.setInt(20, equ.getNmsVersion());
				Timestamp startTime = null;
				try {
				    startTime = equ.getStartTime() == null ? null : new Timestamp(df.parse(equ.getStartTime()).getTime());
				} catch (Exception e) {
					startTime = null;
				}
				prst.setTimestamp(21, startTime);
				Timestamp createDate = null;
				try {
				    createDate = equ.getCreateDate() == null ? null : new Timestamp(df.parse(equ.getCreateDate()).getTime());
				} catch (Exception e) {
					createDate = null;
				}
				prst.setTimestamp( 22, createDate);
				
				// The WHERE placeholder comes after the 22 SET values, so the ID is bound at 23.
				prst.setString( 23, equ.getId());
				
				prst.executeUpdate();
				conn.commit();

			} catch (SQLException e) {
				logger.error("modifyEqu faild", e);
				return;
			} finally {
				try {
					prst.close();
				} catch (Exception e2) {
				}
				DCAccessFactory.getInstance().getDbFactory()
						.releaseDCConnection();
			}
		}

	}
}
