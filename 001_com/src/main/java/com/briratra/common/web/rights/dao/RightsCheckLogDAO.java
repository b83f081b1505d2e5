/*
 * Writes rights-check log rows into MONITOR_RIGHTSCHECK_LOG, keyed by an integer SEQ that this
 * class hands out itself. The counter is static: it is seeded once, when the class loads, from the
 * table's largest SEQ, and it is then incremented under a lock for each insert. addRightsCheckLog
 * stores the new SEQ back into the model, and updateRightsCheckLog later uses that SEQ to find the
 * row again. deleteTimeoutLog prunes old rows by log time.
 */
package com.briratra.common.web.rights.dao;

import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.GeneralDAO;
import com.briratra.common.web.rights.model.RightsCheckLogSModel;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import sitech.www.frame.jdbc.SqlDelete;
import sitech.www.frame.jdbc.SqlInsert;
import sitech.www.frame.jdbc.SqlParameter;
import sitech.www.frame.jdbc.SqlQuery;
import sitech.www.frame.jdbc.SqlUpdate;

public class RightsCheckLogDAO extends GeneralDAO {

	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static int logSeq = 0;
	static
	{
		// The seeding query uses SqlQuery.findList without a transaction, because it runs during
		// class loading before any DAOTransaction exists.
		String sql = "select max(SEQ) from MONITOR_RIGHTSCHECK_LOG";
		try
		{
			List list = SqlQuery.findList(sql);
			Iterator iter = list.iterator();
			if (iter.hasNext())
			{
				String[] item = (String[]) iter.next();
				logSeq = Integer.parseInt(item[0]);
			}
		}
		catch (Exception e)
		{
			// sequence keeps starting at 0 when the table can't be read or is empty
		}
	}

	/**
	 * The lock makes threads in this JVM get distinct numbers. Pre-increment means the first
	 * number after seeding is max+1, for example 42 when the table's largest SEQ is 41.
	 */
	private static synchronized int nextLogSeq()
	{
		return ++logSeq;
	}

	/**
	 * A null log time on the model is filled with the current time.
	 */
	public void addRightsCheckLog(DAOTransaction dt,RightsCheckLogSModel fsm)
	    throws SQLException
	{
		if (fsm.getLogTime() == null)
			fsm.setLogTime(new Date());
		String sql = "insert into MONITOR_RIGHTSCHECK_LOG " +
			"(SEQ,func_code,logtime,login_no,login_ip , repeattime) values(?,?,?,?,?,?)";
		SqlParameter[] tempSqlParameter = new SqlParameter[6];
		// Several processes each keep their own counter.
		int seq = nextLogSeq();
		tempSqlParameter[0] = new SqlParameter("SEQ", java.sql.Types.INTEGER, new Integer(seq));
		tempSqlParameter[1] = new SqlParameter("func_code", java.sql.Types.VARCHAR, fsm.getFuncCode());
		// The stored logtime is always the moment of this insert, not the model's log time.
		tempSqlParameter[2] = new SqlParameter("logtime", java.sql.Types.TIMESTAMP, new Timestamp((new Date()).getTime()));
		tempSqlParameter[3] = new SqlParameter("login_no", java.sql.Types.VARCHAR, fsm.getLoginNo());
		tempSqlParameter[4] = new SqlParameter("login_ip", java.sql.Types.VARCHAR, fsm.getLoginIP());
		tempSqlParameter[5] = new SqlParameter("repeattime", java.sql.Types.INTEGER, new Integer(fsm.getRepeatTime()));
		// The insert result is ignored; the seq is written back to the model only after the insert
		// returns without an exception.
		SqlInsert.insert(dt.getConnection(), sql, tempSqlParameter);
		fsm.setSeq(seq);
	}

	/**
	 * Overwrites every column of the row with the model's seq. The model's log time is stored
	 * here, defaulting to the current time when null, and the affected-row count is ignored.
	 */
	public void updateRightsCheckLog(DAOTransaction dt,RightsCheckLogSModel fsm)
	    throws SQLException
	{
		if (fsm.getLogTime() == null)
			fsm.setLogTime(new Date());
		String sql = "update MONITOR_RIGHTSCHECK_LOG set "
			+ "func_code =?,logtime=?,login_no=?,login_ip=? , repeattime=? where seq = ?";
		SqlParameter[] tempSqlParameter = new SqlParameter[6];
		tempSqlParameter[0] = new SqlParameter("func_code", java.sql.Types.VARCHAR, fsm.getFuncCode());
		tempSqlParameter[1] = new SqlParameter("logtime",java.sql.Types.TIMESTAMP, new Timestamp(fsm.getLogTime().getTime()));
		tempSqlParameter[2] = new SqlParameter("login_no", java.sql.Types.VARCHAR, fsm.getLoginNo());
		tempSqlParameter[3] = new SqlParameter("login_ip", java.sql.Types.VARCHAR, fsm.getLoginIP());
		tempSqlParameter[4] = new SqlParameter("repeattime", java.sql.Types.INTEGER, new Integer(fsm.getRepeatTime()));
		tempSqlParameter[5] = new SqlParameter("SEQ", java.sql.Types.INTEGER, new Integer(fsm.getSeq()));
		SqlUpdate.update(dt.getConnection(), sql, tempSqlParameter);
	}

	/**
	 * Removes rows whose logtime is at or before latestTime, the boundary included; latestTime
	 * must be non-null.
	 */
	public void deleteTimeoutLog(DAOTransaction dt, Date latestTime)
	throws SQLException
	{
		String sql = "delete from MONITOR_RIGHTSCHECK_LOG where logtime <= ? ";
		SqlParameter[] tempSqlParameter = new SqlParameter[1];
		tempSqlParameter[0] = new SqlParameter("logtime", java.sql.Types.TIMESTAMP, new Timestamp(latestTime.getTime()));
		SqlDelete.delete(dt.getConnection(), sql, tempSqlParameter);
	}

}
