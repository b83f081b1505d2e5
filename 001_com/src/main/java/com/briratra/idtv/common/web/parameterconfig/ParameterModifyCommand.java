/*
 * Toolbar command that loads one parameter row by its numeric id and opens the shared view page in
 * modify mode. execute parses the first selected id and fetches the row through a new
 * ParameterTableBo. It stores the row as the data bean of the ViewModel given to the constructor,
 * then forwards to QLV_COMMON_VIEW. A parse or lookup failure returns a failed
 * OkErrorCommandResult instead of forwarding.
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

public class ParameterModifyCommand extends AbstractTableCommand {
	private ViewModel viewModel;

	private boolean stringId = false;

	public boolean isStringId() {
		return stringId;
	}

	public void setStringId(boolean stringId) {
		this.stringId = stringId;
	}

	private Logger logger = Logger.getLogger(ParameterModifyCommand.class);

	public ParameterModifyCommand(ViewModel viewModel, boolean stringId) {
		super();
		this.setCommandId("modifyView");
		this.setCommandName("修改");
		this.viewModel = viewModel;
		this.stringId = stringId;
		// Shown only in the toolbar, not on each table row.
		this.setVisibleInTableRow(false);
		this.setVisibleInToolBar(true);
	}

	@Override
	public ICommandResult execute(String[] ids) throws QLVException {
		ParameterTable sysDefine = null;
		try {
			ParameterTableBo db = new ParameterTableBo();
			// Only the first selected id is used, and it must parse as a long. For example, "42"
			// gives 42L, while "abc" lands in the NumberFormatException branch, whose message
			// becomes the result text.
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

		// The same ViewModel instance is reused on every call, so each call replaces the bean left
		// by the previous one.
		viewModel.setDataBean(sysDefine);

		Map<String, Object> args = new HashMap<String, Object>();
		// modifyView is the OPER value that ParameterSubmitCommand branches on when the form comes
		// back.
		args.put("OPER", "modifyView");

		return new ForwardCommandResult("QLV_COMMON_VIEW", viewModel, args);
	}
}
