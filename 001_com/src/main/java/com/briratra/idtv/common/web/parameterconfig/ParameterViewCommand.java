/*
 * Toolbar command that loads one parameter row by its numeric id and forwards to the shared view
 * page with OPER set to view. execute parses the first selected id, fetches the row through a new
 * ParameterTableBo and sets it as the data bean of the constructor's ViewModel. A parse or lookup
 * failure returns a failed OkErrorCommandResult instead of a forward.
 */
package com.briratra.idtv.common.web.parameterconfig;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.qlv.ICommandResult;
import com.briratra.common.web.qlv.QLVException;
import com.briratra.common.web.qlv.command.AbstractTableCommand;
import com.briratra.common.web.qlv.command.ForwardCommandResult;
import com.briratra.common.web.qlv.command.OkErrorCommandResult;
import com.briratra.common.web.qlv.view.impl.ViewModel;
import com.briratra.idtv.common.web.parameterconfig.bo.ParameterTableBo;
import com.briratra.idtv.common.web.parameterconfig.model.ParameterTable;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ParameterViewCommand extends AbstractTableCommand {
	private ViewModel viewModel;

	private boolean stringId = false;

	public boolean isStringId() {
		return stringId;
	}

	public void setStringId(boolean stringId) {
		this.stringId = stringId;
	}

	private Logger logger = Logger.getLogger(ParameterViewCommand.class);

	public ParameterViewCommand(ViewModel viewModel, boolean stringId) {
		super();
		// Registered under the command id view and shown only in the toolbar.
		this.setCommandId("view");
		this.setCommandName("查看");
		this.viewModel = viewModel;
		this.stringId = stringId;
		this.setVisibleInTableRow(false);
		this.setVisibleInToolBar(true);
	}

	@Override
	public ICommandResult execute(String[] ids) throws QLVException {
		ParameterTable sysDefine = null;
		try {
			ParameterTableBo db = new ParameterTableBo();
			// Only ids[0] is read. For example, "7" becomes 7L, and a non-numeric id returns the
			// NumberFormatException message as a failure.
			Long id = Long.parseLong(ids[0]);
			sysDefine = db.findParameterById(id);
		} catch (NumberFormatException e) {
			logger.error("数字格式化异常", e);
			return new OkErrorCommandResult(false, e.getMessage());
		} catch (SQLException e) {
			logger.error(e.getMessage(), e);
			return new OkErrorCommandResult(false, this.getCommandName()
					+ "修改参数失败！");
		} catch (AppException e) {
			logger.error(e.getMessage(), e);
			return new OkErrorCommandResult(false, this.getCommandName()
					+ "修改参数失败！");
		}

		// The ViewModel is shared across calls, so each execution overwrites its data bean.
		viewModel.setDataBean(sysDefine);

		Map<String, Object> args = new HashMap<String, Object>();
		// OPER=view selects this page mode, distinct from the modifyView and addView values that
		// the submit command checks.
		args.put("OPER", "view");

		return new ForwardCommandResult("QLV_COMMON_VIEW", viewModel, args);
	}
}
