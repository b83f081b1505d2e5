package com.briratra.common.monitor.alarm.dao;

import com.briratra.common.monitor.alarm.struts.form.SysAppForm;
import com.briratra.common.web.general.DAOTransaction;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the applications that have registered with the monitor server (SYSAPP).
 */
public class SysAppDAO {

	/**
	 * Every application with its type and current run status, by name. The connection stays open
	 * for the transaction.
	 */
	public List<SysAppForm> getSysAppList(DAOTransaction tr) throws SQLException {
		List<SysAppForm> list = new ArrayList<SysAppForm>();
		// The connection is the transaction's and stays open; only the statement is closed here.
		PreparedStatement pstmt = tr.getConnection().prepareStatement(
				"select STRAPPTYPE, STRAPPNAME, SHCURRENTRUNSTATUS from SYSAPP order by STRAPPNAME");
		try {
			ResultSet rs = pstmt.executeQuery();
			while (rs.next()) {
				SysAppForm app = new SysAppForm();
				app.setAppType(rs.getString(1));
				app.setAppName(rs.getString(2));
				// getInt gives 0 for a NULL SHCURRENTRUNSTATUS, so a null status and status 0 look
				// the same.
				app.setCurRunStatus(rs.getInt(3));
				list.add(app);
			}
		} finally {
			pstmt.close();
		}
		return list;
	}
}
