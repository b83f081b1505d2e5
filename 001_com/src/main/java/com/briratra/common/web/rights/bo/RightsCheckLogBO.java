/*
 * Writes per-session access-log records for rights checks into the monitor database, but only when
 * the monitor configuration enables it. Each public entry point first checks isEnabled, then calls
 * getLogModel to reuse or create the record cached in the HTTP session under
 * "RightsCheckLogSModel". It then stamps a function code on that record and hands it to addLog,
 * which inserts or updates it in its own transaction. log also calls processTimeout, which deletes
 * old rows at most once per timeout window per session.
 */
package com.briratra.common.web.rights.bo;

import com.briratra.common.monitor.client.MonitorConf;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.general.UtilDAO;
import com.briratra.common.web.rights.dao.RightsCheckLogDAO;
import com.briratra.common.web.rights.memoryright.Rights;
import com.briratra.common.web.rights.model.FunctionSModel;
import com.briratra.common.web.rights.model.RightsCheckLogSModel;
import com.briratra.common.web.rights.model.WorkNoRightAModel;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

/**
 * 权限日志管理
 */
public class RightsCheckLogBO {
	/**
	 * A single DAO shared by every instance and thread; it holds no connection, since each call
	 * passes its own DAOTransaction.
	 */
	private static RightsCheckLogDAO dao=new RightsCheckLogDAO();

	public static final String UNKNOWN_FUNC = "UNKNOWN-FUNC";
	public static final String LOGIN_FUNC = "LOGIN_FUNC";
	public static final String LOGOUT_FUNC = "LOGOUT_FUNC";
	public static final String INVALIDLOGIN = "INVALIDLOGIN";

	/**
	 * 是否启动日志功能
	 */
	private boolean isEnabled() {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getMonitorDAOTransaction();
			MonitorConf.setDefaultConn(dt.getConnection());
			// Any failure here, such as a missing conf entry, a missing option or a null option
			// value, lands in the catch and disables logging rather than failing the request.
			boolean enabled = MonitorConf.getInstance().getConf("logMonitor", "rightsLog").getOptionValue("enabled").equals("1");
			return enabled;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				UtilDAO.closeConnection(dt);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 获取超时时间
	 * 
	 * @return 日志保留时间（小时）
	 */
	private int getTimeout() {
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getMonitorDAOTransaction();
			MonitorConf.setDefaultConn(dt.getConnection());
			// The option is read as hours, because processTimeout multiplies it by 3,600,000 ms; a
			// missing or non-numeric value falls back to the fixed 30*24*3600 below.
			int timeout = Integer.parseInt(MonitorConf.getInstance().getConf("logMonitor", "rightsLog").getOptionValue("timeout"));
			return timeout;
		} catch (Exception e) {
			return 30 * 24 * 3600;
		} finally {
			try {
				UtilDAO.closeConnection(dt);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 把当前用户对应的最新记录取出，如果没有，则创建一个 如果最新记录和这次访问的方法不同，则也创建一个
	 */
	private RightsCheckLogSModel getLogModel(HttpServletRequest request) {
		RightsCheckLogSModel result = (RightsCheckLogSModel)request.getSession().getAttribute("RightsCheckLogSModel");
		WorkNoRightAModel wam=(WorkNoRightAModel)request.getSession().getAttribute("workno_right");
		// Returns null when the current position maps to a function whose leafage flag is "0", so
		// those functions are never logged.
		if(wam!=null && wam.getCurrent_position()!=null && !wam.getCurrent_position().equals("")){
			FunctionSModel current_model=Rights.getFunc_hash(wam.getCurrent_position());
			if(current_model!=null && current_model.getLeafage_flag().equals("0"))
				return null;
		}

		if (result != null) {
			if (wam != null && wam.getCurrent_position() != null && !wam.getCurrent_position().equals("")) {
				// The same function hit again in this session bumps repeatTime on the cached
				// record instead of creating a new one, so addLog updates the stored row if it
				// already has a seq.
				if (result.getFuncCode().equals(wam.getCurrent_position())) {
					result.setRepeatTime(result.getRepeatTime() + 1);
					return result;
				}
			} else
				if (result.getFuncCode() == UNKNOWN_FUNC) {
					result.setRepeatTime(result.getRepeatTime() + 1);
					return result;
				}
		}

		result = new RightsCheckLogSModel();
		result.setFuncCode((wam != null && wam.getCurrent_position() != null && !wam.getCurrent_position().equals("")) ? wam.getCurrent_position() : UNKNOWN_FUNC);
		result.setLoginIP(request.getRemoteAddr());
		result.setLoginNo(Rights.getWorkNo(request));
		result.setLogTime(new Date());
		result.setRepeatTime(1);

		// Caching the new record lets the next request for the same function find it and increment
		// it.
		request.getSession().setAttribute("RightsCheckLogSModel", result);
		return result;
	}

	/**
	 * 添加日志
	 */
	private void addLog(RightsCheckLogSModel logModel) {
		if (logModel == null)
			return;
		DAOTransaction dt = null;
		try {
			dt = UtilDAO.getMonitorDAOTransaction();
			dt.getConnection().setAutoCommit(false);
			// A record with seq above zero is treated as already stored and updated; otherwise it
			// is inserted.
			if(logModel.getSeq()>0)
				dao.updateRightsCheckLog(dt,logModel);
			else
				dao.addRightsCheckLog(dt,logModel);
			UtilDAO.commitTransaction(dt);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Rollback runs even after a successful commit, where it has nothing left to undo;
				// after a failure it discards partial work, and its own errors are ignored.
				UtilDAO.rollback(dt);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 清除无效的记录
	 */
	private void processTimeout(HttpServletRequest request) {
		int timeout = getTimeout();
		long latestProcessTime = 0;
		try {
			// When the attribute is absent, unboxing null throws, the catch leaves 0, and the
			// first call in a session always runs the cleanup.
			latestProcessTime = (Long) request.getSession().getAttribute("RightsCheckLog_timeout_last");
		} catch (Exception e) {
		}
		// The 60L forces long arithmetic so the product cannot overflow int; for example, 720
		// hours gives 720*3,600,000 = 2,592,000,000 ms.
		if (System.currentTimeMillis() - latestProcessTime >= timeout * 60L * 60 * 1000) {
			DAOTransaction dt = null;
			try {
				dt = UtilDAO.getMonitorDAOTransaction();
				dt.getConnection().setAutoCommit(false);
				dao.deleteTimeoutLog(dt,new Date(System.currentTimeMillis() - timeout * 60L * 60 * 1000));
				UtilDAO.commitTransaction(dt);
			} catch (Exception e) {
			} finally {
				try {
					UtilDAO.rollback(dt);
				} catch (Exception e) {
				}
			}
			// The timestamp is reset even if the delete failed, so the next attempt waits a full
			// window.
			request.getSession().setAttribute("RightsCheckLog_timeout_last", new Long(System.currentTimeMillis()));
		}
	}
	
	/**
	 * 记录登录
	 */
	public void login(HttpServletRequest request) {
		if (!isEnabled()) return;
		
		RightsCheckLogSModel model = getLogModel(request);
		// Nothing is logged without a work number, for example before the user has authenticated.
		if (model == null || model.getLoginNo() == null || model.getLoginNo().equals("")) return;

		model.setFuncCode(LOGIN_FUNC);
		addLog(model);
	}

	/**
	 * 记录正常的请求
	 */
	public void log(HttpServletRequest request) {
		if (!isEnabled()) return;
		
		RightsCheckLogSModel model = getLogModel(request);
		if (model == null) return;
		if (model.getLoginNo() == null || model.getLoginNo().equals("")) return;

		// A request with no known position is recorded as a login entry.
		if(model.getFuncCode() == UNKNOWN_FUNC)
			model.setFuncCode(LOGIN_FUNC);

		addLog(model);
		processTimeout(request);
	}

	/**
	 * 记录登出
	 */
	public void logout(HttpServletRequest request) {
		if (!isEnabled()) return;
		
		// Clearing the cached record makes getLogModel build a fresh one, so the logout is
		// inserted as its own row instead of overwriting the last request's record.
		request.getSession().setAttribute("RightsCheckLogSModel", null);  //对于登出操作，生成一条新的记录
		RightsCheckLogSModel model = getLogModel(request);
		if (model == null) return;
		if (model.getLoginNo() == null || model.getLoginNo().equals("")) return;
		
		model.setFuncCode(LOGOUT_FUNC);
		addLog(model);
	}
	
	/**
	 * 记录非法登录
	 */
	public void invalidLogin(HttpServletRequest request){
		if (!isEnabled()) return;
		
		// Unlike the other entry points, no work number is required, since a failed login usually
		// has none.
		RightsCheckLogSModel model = getLogModel(request);
		if (model == null) return;
		model.setFuncCode(INVALIDLOGIN);
		addLog(model);
	}
}
