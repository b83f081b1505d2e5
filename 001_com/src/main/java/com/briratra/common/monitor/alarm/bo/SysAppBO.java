/*
 * Loads the list of system applications from the monitor database in one committed transaction,
 * mapping SQL and data-access failures to a single AppException key.
 */
package com.briratra.common.monitor.alarm.bo;

import com.briratra.common.monitor.alarm.dao.SysAppDAO;
import com.briratra.common.monitor.alarm.struts.form.SysAppForm;
import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.UtilDAO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import sitech.www.frame.dao.DataAccessException;

public class SysAppBO {
    private static final Logger log = Logger.getLogger(SysAppBO.class);

	private static SysAppDAO dao = new SysAppDAO();
    /**
     * The transaction is opened with auto-commit off and committed even though the call only
     * reads. closeConnection runs in finally, and any error it raises is dropped, so a failed
     * close never reaches the caller.
     */
    public List<SysAppForm> getSysAppList() throws AppException {
        DAOTransaction tr = null;
        List<SysAppForm> result = new ArrayList<SysAppForm>();
		try
		{
			tr = UtilDAO.getMonitorDAOTransaction();
			tr.getConnection().setAutoCommit(false);

			result = dao.getSysAppList(tr);

			UtilDAO.commitTransaction(tr);
		} catch (SQLException se) {
			throw new AppException("oamp.sysApp.getSysAppList.failure");
	    } catch (DataAccessException e) {
			throw new AppException("oamp.sysApp.getSysAppList.failure");
		} finally {
			try {
					UtilDAO.closeConnection(tr);
			} catch (SQLException e) {
			}
		}

		return result;
	}
}
