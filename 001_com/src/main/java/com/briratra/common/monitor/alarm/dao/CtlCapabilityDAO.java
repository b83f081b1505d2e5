package com.briratra.common.monitor.alarm.dao;

import com.briratra.common.monitor.alarm.model.CtlCapabilityModel;
import com.briratra.common.web.general.DAOTransaction;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the message counts that the monitor server writes to monitor_CtlCapability.
 */
public class CtlCapabilityDAO {

	/**
	 * The counts of one message type, or of all types when msgType is empty, newest first. The
	 * connection stays open for the transaction.
	 */
	public List<CtlCapabilityModel> getCtlCapability(DAOTransaction tr, String msgType) throws SQLException {
		List<CtlCapabilityModel> list = new ArrayList<CtlCapabilityModel>();
		// A null or empty msgType both mean every type. The value is bound only when the where
		// clause was added, so the placeholder count always matches.
		boolean hasMsgType = msgType != null && msgType.length() != 0;
		String sql = "select theDate, appName, msgType, capability from monitor_CtlCapability"
				+ (hasMsgType ? " where msgType = ?" : "") + " order by theDate desc";
		PreparedStatement pstmt = tr.getConnection().prepareStatement(sql);
		try {
			if (hasMsgType) {
				pstmt.setString(1, msgType);
			}
			// Closing the statement in the finally block also closes this result set; the
			// connection belongs to the transaction.
			ResultSet rs = pstmt.executeQuery();
			while (rs.next()) {
				CtlCapabilityModel model = new CtlCapabilityModel();
				model.setTheDate(rs.getTimestamp(1));
				model.setAppName(rs.getString(2));
				model.setMsgType(rs.getString(3));
				// A SQL NULL capability reads as 0.
				model.setCapability(rs.getInt(4));
				list.add(model);
			}
		} finally {
			pstmt.close();
		}
		return list;
	}
}
