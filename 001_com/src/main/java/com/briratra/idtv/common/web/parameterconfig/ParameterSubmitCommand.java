/*
 * Handles the form submit for both the add page and the modify page, choosing the path from the
 * OPER request parameter. execute first builds the entity: modifyView loads the stored row by the
 * form's id and overwrites three fields, while addView creates a new ParameterTable and fills it
 * from the form bean with EBeanUtils. It then obtains a Hibernate session and runs an overridable
 * before-add or before-modify hook, which can return its own result. Finally it inserts or updates
 * through ParameterTableBo. A data-layer failure comes back as a failed OkErrorCommandResult, and
 * success as an OK result with an empty message.
 */
package com.briratra.idtv.common.web.parameterconfig;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommand;
import com.briratra.common.web.hibernate.HibernateSessionFactory;
import com.briratra.common.web.qlv.ICommandResult;
import com.briratra.common.web.qlv.QLVException;
import com.briratra.common.web.qlv.command.OkErrorCommandResult;
import com.briratra.common.web.qlv.view.impl.AbstractViewCommand;
import com.briratra.common.web.util.converter.EBeanUtils;
import com.briratra.idtv.common.web.parameterconfig.bo.ParameterTableBo;
import com.briratra.idtv.common.web.parameterconfig.model.ParameterTable;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.hibernate.Session;

public class ParameterSubmitCommand extends AbstractViewCommand {
	private static Logger logger = Logger
			.getLogger(ParameterSubmitCommand.class);

	public ParameterSubmitCommand() {
		super();
		setCommandId("submit");
		setCommandName("提交");
	}

	private String commandAlias;

	public void setCommandAlias(String commandAlias) {
		this.commandAlias = commandAlias;
	}

	/**
	 * An explicitly set alias wins. Otherwise the alias follows the OPER request parameter:
	 * OPER=addView gives "addView.submit", OPER=modifyView gives "modifyView.submit", and any
	 * other value falls back to the command id "submit".
	 */
	@Override
	public String getCommandAlias() {
		if (commandAlias != null)
			return commandAlias;
		String oper = this.getCommandContext().getHttpRequest()
				.getParameter("OPER");

		if (oper.equals("addView"))
			return "addView.submit";
		if (oper.equals("modifyView"))
			return "modifyView.submit";
		return getCommandId();
	}

	@Override
	public IViewCommand adaptToGwt() {
		return null;
	}

	@Override
	public ICommandResult execute(Object formBean) throws QLVException {
		HttpServletRequest request = this.getCommandContext().getHttpRequest();
		String oper = request.getParameter("OPER");
		Session session = null;

		ParameterTable sysDefine = null;
		// The form bean must be a ParamForm, or the cast throws ClassCastException.
		ParamForm form = (ParamForm)formBean;

		try {
			// In modify mode the stored row is loaded first. Only name, value and description are
			// replaced below, so the row's other columns keep their stored values.
			if (oper.equals("modifyView")) {
				ParameterTableBo db = new ParameterTableBo();
				sysDefine = db.findParameterById(form.getId());
			}

			if (oper.equals("addView")) {
				sysDefine = new ParameterTable();
				EBeanUtils.copyProperties(sysDefine, formBean);
			} else {
				sysDefine.setName(form.getName());
				sysDefine.setValue(form.getValue());
				sysDefine.setDescription(form.getDescription());
			}
		} catch (IllegalAccessException e) {
			logger.error("非法访问异常", e);
		} catch (InvocationTargetException e) {
			logger.error("调用目标异常", e);
		} catch (SQLException e) {
			logger.error(e.getMessage(), e);
			return new OkErrorCommandResult(false, this.getCommandName()
					+ "提交参数失败！");
		} catch (AppException e) {
			logger.error(e.getMessage(), e);
			return new OkErrorCommandResult(false, this.getCommandName()
					+ "提交参数失败！");
		}

		try {
			// The session is only handed to the hooks. A null session is turned into an exception
			// so that it shares the generic failure result below.
			session = getSession();
			if (session == null) {
				throw new Exception();
			}
		} catch (Exception e1) {
			return new OkErrorCommandResult(false, this.getCommandName()
					+ "操作失败，请稍候再试！");
		}

		if (oper.equals("addView")) {
			ICommandResult moreworkresult;
			try {
				// A non-null hook result is returned before the insert, which lets a subclass stop
				// the add.
				moreworkresult = doMoreWorkBeforeAdd(session, formBean,
						sysDefine);
				if (moreworkresult != null) {
					return moreworkresult;
				}
				ParameterTableBo db = new ParameterTableBo();
				db.addParameter(sysDefine);
				formBean = null;

			} catch (SQLException e) {
				logger.error(e.getMessage(), e);
				return new OkErrorCommandResult(false, this.getCommandName()
						+ "提交新增参数失败！");
			} catch (AppException e) {
				logger.error(e.getMessage(), e);
				return new OkErrorCommandResult(false, this.getCommandName()
						+ "提交新增参数失败！");
			}
		} else {
			if (oper.equals("modifyView")) {
				try {
					// formBean is passed as both form and oldModel, so the default overload
					// ignores the fourth argument and delegates to the three-argument hook.
					ICommandResult moreworkresult = doMoreWorkBeforeModify(
							session, formBean, sysDefine, formBean);
					if (moreworkresult != null) {
						return moreworkresult;
					}
					ParameterTableBo db = new ParameterTableBo();
					db.updateParameter(sysDefine);
					formBean = null;

				} catch (SQLException e) {
					logger.error(e.getMessage(), e);
					return new OkErrorCommandResult(false, this
							.getCommandName()
							+ "提交修改参数失败！");
				} catch (AppException e) {
					logger.error(e.getMessage(), e);
					return new OkErrorCommandResult(false, this
							.getCommandName()
							+ "提交修改参数失败！");
				}
			} else {
				return new OkErrorCommandResult(false, this.getCommandName()
						+ "操作失败，请稍候再试！");
			}
		}
		return new OkErrorCommandResult(true, "");
	}

	/**
	 * A hook returns null to let the operation go ahead; any non-null result becomes the command's
	 * response.
	 */
	protected ICommandResult doMoreWorkBeforeAdd(Session session,
			Object form, Object dbModel) {

		return null;
	}

	protected ICommandResult doMoreWorkAfterAdd(Session session,
			Object form, Object dbModel) {

		return null;
	}

	protected ICommandResult doMoreWorkBeforeModify(Session session,
			Object form, Object dbModel) {
		return null;
	}

	/**
	 * This overload delegates by default, so a subclass may override either the three-argument or
	 * the four-argument form.
	 */
	protected ICommandResult doMoreWorkBeforeModify(Session session,
			Object form, Object dbModel, Object oldModel) {
		return this.doMoreWorkBeforeModify(session, form, dbModel);
	}

	// Returns null when no Hibernate session can be obtained
	private Session getSession() {
		try {
			return HibernateSessionFactory.getSession();
		} catch (Exception e) {
			return null;
		}
	}
}
