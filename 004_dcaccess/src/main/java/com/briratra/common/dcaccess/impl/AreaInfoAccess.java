/*
 * Reads and writes rows of the OVT_AREA_INFO table over plain JDBC, mapping each row to an
 * OvtAreaInfo whose dates travel as text in the df pattern. Each method takes its connection from
 * the DCAccessFactory singleton's connection factory. Once a connection is obtained, the method
 * closes its statements and then calls releaseDCConnection in a finally block. Writes commit
 * explicitly, and SQL errors are logged and swallowed, so void methods report nothing and the
 * finders return null rather than a list. With no connection, methods do nothing and return null,
 * or an empty list from getChildInfoNames.
 */
package com.briratra.common.dcaccess.impl;

import com.briratra.common.dcaccess.DCAccessFactory;
import com.briratra.common.dcaccess.IAreaInfoAccess;
import com.briratra.common.dcaccess.model.OvtAreaInfo;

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

public class AreaInfoAccess implements IAreaInfoAccess {

	private Logger logger = Logger.getLogger(AreaInfoAccess.class);
	
	/**
	 * One pattern serves both directions: the finders format TIMESTAMP columns into OvtAreaInfo
	 * date strings, and the write methods parse those strings back, so a string in any other
	 * pattern is stored as a null timestamp.
	 */
	private DateFormat df= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Delegates with a null id, so the new id is derived from the table's current maximum.
	 */
	public void addArea(OvtAreaInfo instance) {
		addArea(instance, null);
	}

	/**
	 * A given id is used as is, with no check that it is free. The insert lists no columns, so the
	 * values follow the table's column order: id, name, description, create date, modify date,
	 * parent id, visible tree, leaf flag.
	 */
	public void addArea(OvtAreaInfo instance, Integer id) {// 如果为空，则表示又页面新增的区域。id要自己手动加
		Connection conn = DCAccessFactory.getInstance().getDbFactory().getDCConnection();
		int max = 0;
		Statement sta = null;
		PreparedStatement prst = null;
		if (conn != null)
			try {
				if (id == null) {
					sta = conn.createStatement();
					String maxSql = "select max(id) from " + AREA_INFO_TABLE;
					logger.info(maxSql);
					// max(id) yields one row; on an empty table it is SQL NULL, which getInt reads
					// as 0, so the new id becomes 1. Example: a highest id of 41 gives 42.
					ResultSet rs = sta.executeQuery(maxSql);
					while (rs.next()) {
						max = rs.getInt(1);
					}
					max = max + 1;
					max = max == 1 ? 1 : max;// 如果更本没有数据
					id = max;
					sta.close();
					rs.close();
				}

				// 添加记录
				String sql = new StringBuilder("insert into ").append(AREA_INFO_TABLE).append(" values(")
						.append(id).append(",?,?,?,?,?,?,?)").toString();
				prst = conn.prepareStatement(sql);
				prst.setString(1, instance.getName());
				prst.setString(2, instance.getDescription());
				Timestamp createDate = null;
				// A date string that does not parse with df is dropped silently, and the column
				// gets a null timestamp, the same as for a null string.
				try {
					createDate = instance.getCreateDate() == null ? null : new Timestamp(df.parse(
							instance.getCreateDate()).getTime());
				} catch (Exception e) {
				}
				prst.setTimestamp(3, createDate);
				Timestamp modifyDate = null;
				try {
					modifyDate = instance.getModifyDate() == null ? null : new Timestamp(df.parse(
							instance.getModifyDate()).getTime());
				} catch (Exception e) {
				}
				prst.setTimestamp(4, modifyDate);
				prst.setInt(5, instance.getParentId());
				prst.setString(6, instance.getVisiableTree());
				prst.setString(7, instance.getLeafFlag());
				prst.executeUpdate();
				// The commit sits inside the try, so an SQL failure skips it and is only logged.
				conn.commit();
			} catch (SQLException e) {
				logger.error("addArea faild", e);
			} finally {
				// prst is still null if the max query threw before prepareStatement; the empty
				// catch absorbs the resulting NullPointerException, so the release below still
				// runs.
				try {
					prst.close();
				} catch (Exception e) {
				}
				DCAccessFactory.getInstance().getDbFactory().releaseDCConnection();
			}
	}

	/**
	 * Removes the single row with this ID, with the id written into the SQL text; rows naming it
	 * as PARENT_ID are not touched by this statement.
	 */
	public void deleteArea(Long id) {
		Connection conn = DCAccessFactory.getInstance().getDbFactory().getDCConnection();
		Statement sta = null;
		if (conn != null)
			try {
				sta = conn.createStatement();
				String sql = new StringBuilder("delete from ").append(AREA_INFO_TABLE).append(" where ID=")
						.append(id).toString();
				sta.executeUpdate(sql);
				conn.commit();
			} catch (SQLException e) {
				logger.error("deleteArea faild", e);
			} finally {
				try {
					sta.close();
				} catch (Exception e) {
				}
				DCAccessFactory.getInstance().getDbFactory().releaseDCConnection();
			}
	}

	/**
	 * Maps every row to an OvtAreaInfo, reading columns by position 1 to 8 in table order. Returns
	 * an empty list for an empty table, but null when the query fails or no connection is
	 * available.
	 */
	public List findAllAreas() {
		List areaList = null;
		Statement sta = null;
		ResultSet rs = null;
		Connection conn = DCAccessFactory.getInstance().getDbFactory().getDCConnection();
		if (conn != null)
			try {
				sta = conn.createStatement();
				String sql = new StringBuilder("select * from ").append(AREA_INFO_TABLE).toString();
				rs = sta.executeQuery(sql);
				areaList = new ArrayList();
				while (rs.next()) {
					OvtAreaInfo area = new OvtAreaInfo();
					area.setId(rs.getInt(1));
					area.setName(rs.getString(2));
					area.setDescription(rs.getString(3));
					Timestamp time = rs.getTimestamp(4);
					area.setCreateDate(time == null ? null : df.format(time));
					time = rs.getTimestamp(5);
					area.setModifyDate(time == null ? null : df.format(time));
					// getInt returns 0 for a NULL PARENT_ID, so a root stored as NULL reads the
					// same as one stored as 0.
					area.setParentId(rs.getInt(6));
					area.setVisiableTree(rs.getString(7));
					area.setLeafFlag(rs.getString(8));
					areaList.add(area);
				}
			} catch (SQLException e) {
				logger.error("findAllAreas faild", e);
				// The finally block still runs after this return, so the connection is released
				// before null reaches the caller.
				return null;
			} finally {
				try {
					sta.close();
				} catch (Exception e) {
				}
				try {
					rs.close();
				} catch (Exception e) {
				}
				DCAccessFactory.getInstance().getDbFactory().releaseDCConnection();
			}
		return areaList;
	}

	/**
	 * Uses the same row mapping and null-on-failure rule as findAllAreas, limited to rows whose
	 * LEAF_FLAG equals the bound value.
	 */
	public List findByLeafFlag(String leftFlag) {
		Connection conn = DCAccessFactory.getInstance().getDbFactory().getDCConnection();
		List areaList = null;
		PreparedStatement sta = null;
		ResultSet rs = null;
		if (conn != null) {
			String sql = new StringBuilder("select * from ").append(AREA_INFO_TABLE)
					.append(" where LEAF_FLAG=?").toString();
			try {
				sta = conn.prepareStatement(sql);
				sta.setString(1, leftFlag);
				rs = sta.executeQuery();
				areaList = new ArrayList();
				while (rs.next()) {
					OvtAreaInfo area = new OvtAreaInfo();
					area.setId(rs.getInt(1));
					area.setName(rs.getString(2));
					area.setDescription(rs.getString(3));
					// As in findAllAreas, null timestamps stay null.
					Timestamp time = rs.getTimestamp(4);
					area.setCreateDate(time == null ? null : df.format(time));
					time = rs.getTimestamp(5);
					area.setModifyDate(time == null ? null : df.format(time));
					area.setParentId(rs.getInt(6));
					area.setVisiableTree(rs.getString(7));
					area.setLeafFlag(rs.getString(8));
					areaList.add(area);
				}
			} catch (SQLException e) {
				logger.error("findByLeafFlag faild", e);
				return null;
			} finally {
				try {
					sta.close();
				} catch (Exception e) {
				}
				try {
					rs.close();
				} catch (Exception e) {
				}
				DCAccessFactory.getInstance().getDbFactory().releaseDCConnection();
			}
		}
		return areaList;
	}

	/**
	 * Returns null both when no row matches and when the query fails, so callers cannot tell these
	 * apart; if several rows matched, the loop would keep the last.
	 */
	public OvtAreaInfo findById(int id) {
		Connection conn = DCAccessFactory.getInstance().getDbFactory().getDCConnection();
		OvtAreaInfo area = null;
		Statement sta = null;
		ResultSet rs = null;
		if (conn != null) {
			try {
				sta = conn.createStatement();
				String sql = new StringBuilder("select * from ").append(AREA_INFO_TABLE).append(" where ID=")
						.append(id).toString();
				rs = sta.executeQuery(sql);
				while (rs.next()) {
					area = new OvtAreaInfo();
					area.setId(rs.getInt(1));
					area.setName(rs.getString(2));
					area.setDescription(rs.getString(3));
					Timestamp time = rs.getTimestamp(4);
					area.setCreateDate(time == null ? null : df.format(time));
					time = rs.getTimestamp(5);
					area.setModifyDate(time == null ? null : df.format(time));
					area.setParentId(rs.getInt(6));
					area.setVisiableTree(rs.getString(7));
					area.setLeafFlag(rs.getString(8));
				}
			} catch (SQLException e) {
				logger.error("findById faild", e);
				e.printStackTrace();
				return null;
			} finally {
				try {
					sta.close();
				} catch (Exception e) {
				}
				try {
					rs.close();
				} catch (Exception e) {
				}
				DCAccessFactory.getInstance().getDbFactory().releaseDCConnection();
			}
		}
		return area;
	}

	/**
	 * Lists only direct children, the rows whose PARENT_ID equals the argument; unlike
	 * getChildInfoNames, it does not descend further. The SQL is logged at info level before it
	 * runs.
	 */
	public List findChildrenAreas(Long parented) {
		Connection conn = DCAccessFactory.getInstance().getDbFactory().getDCConnection();
		Statement sta = null;
		ResultSet rs = null;
		List areaList = null;
		if (conn != null) {
			String sql = new StringBuilder("select * from ").append(AREA_INFO_TABLE)
					.append(" where PARENT_ID=").append(parented).toString();
			logger.info(sql);
			try {
				sta = conn.createStatement();
				rs = sta.executeQuery(sql);
				areaList = new ArrayList();
				while (rs.next()) {
					OvtAreaInfo area = new OvtAreaInfo();
					area.setId(rs.getInt(1));
					area.setName(rs.getString(2));
					area.setDescription(rs.getString(3));
					Timestamp time = rs.getTimestamp(4);
					area.setCreateDate(time == null ? null : df.format(time));
					time = rs.getTimestamp(5);
					area.setModifyDate(time == null ? null : df.format(time));
					area.setParentId(rs.getInt(6));
					area.setVisiableTree(rs.getString(7));
					area.setLeafFlag(rs.getString(8));
					areaList.add(area);
				}
			} catch (SQLException e) {
				logger.error("findChildrenAreas faild", e);
				return null;
			} finally {
				try {
					sta.close();
				} catch (Exception e) {
				}
				try {
					rs.close();
				} catch (Exception e) {
				}
				DCAccessFactory.getInstance().getDbFactory().releaseDCConnection();
			}
		}
		return areaList;
	}

	/**
	 * Rewrites only LEAF_FLAG for the row with the instance's id and leaves every other column as
	 * stored; the flag is bound as a parameter, and the id is written into the SQL text.
	 */
	public void modifyAreaByFlayg(OvtAreaInfo instance) {// 特意加这么一个方法，专门用来只改leaflFlag
		Connection conn = DCAccessFactory.getInstance().getDbFactory().getDCConnection();
		PreparedStatement sta = null;
		StringBuilder sql;
		if (conn != null)
			try {
				sql = new StringBuilder(" update ").append(AREA_INFO_TABLE).append(" set LEAF_FLAG=?")
						.append(" where id=").append(instance.getId());
				sta = conn.prepareStatement(sql.toString());
				sta.setString(1, instance.getLeafFlag());

				sta.executeUpdate();

				conn.commit();
			} catch (SQLException e) {
				logger.error("modifyAreaByFlayg faild", e);
			} finally {
				try {
					sta.close();
				} catch (Exception e) {
				}
				DCAccessFactory.getInstance().getDbFactory().releaseDCConnection();
			}
	}

	/**
	 * Rewrites only PARENT_ID for the row with the instance's id, which moves that area, and
	 * through the children's parent links its whole subtree, under the new parent.
	 */
	public void modifyAreaByParentId(OvtAreaInfo instance) {// 特意加这么一个方法，专门用来只改parentId
		Connection conn = DCAccessFactory.getInstance().getDbFactory().getDCConnection();
		Statement sta = null;
		StringBuilder sql;
		if (conn != null)
			try {
				sta = conn.createStatement();
				sql = new StringBuilder(" update ").append(AREA_INFO_TABLE).append(" set PARENT_ID='")
						.append(instance.getParentId()).append("'").append(" where id=").append(instance.getId());

				sta.executeUpdate(sql.toString());

				conn.commit();
			} catch (SQLException e) {
				logger.error("modifyAreaByParentId faild", e);
			} finally {
				try {
					sta.close();
				} catch (Exception e) {
				}
				DCAccessFactory.getInstance().getDbFactory().releaseDCConnection();
			}
	}

	/**
	 * 按区域字符串（名称,ID）查询该区域及其所有下级区域的名称
	 */
	public List<String> getChildInfoNames(String areaStr) {
		// A null string yields an empty list before any connection is taken.
		if (areaStr == null) {
			return new ArrayList<String>();
		}
		Connection conn = DCAccessFactory.getInstance().getDbFactory().getDCConnection();
		PreparedStatement sta = null;
		ResultSet rs = null;
		if (conn != null) {
			try {
				String[] areaArray = areaStr.split(",");
				// The id is the second comma-separated field: "North,7" splits into ["North","7"],
				// and 7 is bound. A string without a comma gives an empty list, and this early
				// return still passes through finally, which releases the connection.
				if (areaArray.length <= 1) {
					return new ArrayList<String>();
				}
				String areaId = areaArray[1];
				// The start with / connect by query begins at the row with that id and repeatedly
				// follows rows whose parent_id equals a found id, so the area's own name and those
				// of its descendants at every depth are returned. The table name is spelled out
				// here rather than taken from AREA_INFO_TABLE, so a rename must change both.
				String sql = "select name from ovt_area_info p  start with p.id=?"
						+ " connect by prior p.id=p.parent_id";
				sta = conn.prepareStatement(sql);
				sta.setString(1, areaId);
				rs = sta.executeQuery();
				List<String> nameList = new ArrayList<String>();
				while (rs.next()) {
					nameList.add(rs.getString("name"));
				}
				return nameList;
			} catch (SQLException e) {
				logger.error("modifyArea faild", e);
			} finally {
				try {
					sta.close();
				} catch (Exception e) {
				}
				try {
					rs.close();
				} catch (Exception e) {
				}
				DCAccessFactory.getInstance().getDbFactory().releaseDCConnection();
			}
		}
		// This line is reached when there is no connection or the query failed; unlike the
		// finders, this method never returns null.
		return new ArrayList<String>();
	}

	/**
	 * Overwrites all seven non-key columns with the instance's current values, not only the ones
	 * that changed; unparseable dates are bound as null, as in addArea. Use modifyAreaByFlayg or
	 * modifyAreaByParentId to change a single column.
	 */
	public void modifyArea(OvtAreaInfo instance) {
		Connection conn = DCAccessFactory.getInstance().getDbFactory().getDCConnection();
		PreparedStatement prst = null;
		if (conn != null) {
			try {

				// The SET list names each column, so unlike the insert in addArea it does not
				// depend on column order.
				String sql = new StringBuilder(" update ")
						.append(AREA_INFO_TABLE)
						.append(" set name=? , description=?,create_date=?,modify_date=?,parent_id=?,visible_tree=?,leaf_flag=? ")
						.append(" where id=").append(instance.getId()).toString();
				prst = conn.prepareStatement(sql);
				prst.setString(1, instance.getName());
				prst.setString(2, instance.getDescription());
				Timestamp createDate = null;
				try {
					createDate = instance.getCreateDate() == null ? null : new Timestamp(df.parse(
							instance.getCreateDate()).getTime());
				} catch (Exception e) {
				}
				prst.setTimestamp(3, createDate);
				Timestamp modifyDate = null;
				try {
					modifyDate = instance.getModifyDate() == null ? null : new Timestamp(df.parse(
							instance.getModifyDate()).getTime());
				} catch (Exception e) {
				}
				prst.setTimestamp(4, modifyDate);
				prst.setInt(5, instance.getParentId());
				prst.setString(6, instance.getVisiableTree());
				prst.setString(7, instance.getLeafFlag());

				prst.executeUpdate();

				conn.commit();
			} catch (SQLException e) {
				logger.error("modifyArea faild", e);
			} finally {
				try {
					prst.close();
				} catch (Exception e) {
				}
				DCAccessFactory.getInstance().getDbFactory().releaseDCConnection();
			}
		}
	}

	/**
	 * Table name used by every statement in this class except the hierarchical query in
	 * getChildInfoNames.
	 */
	private static final String AREA_INFO_TABLE = "OVT_AREA_INFO";
}
