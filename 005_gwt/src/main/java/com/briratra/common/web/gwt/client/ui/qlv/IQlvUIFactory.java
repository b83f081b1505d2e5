/*
 * Contract for finding the client-side handler of each server-defined object: command results,
 * table commands, view commands and validators. QLVContext holds the one factory in use, a
 * DefaultQlvUIFactory unless replaced. QueryPanel calls it to get the UI that processes a returned
 * command result.
 */
package com.briratra.common.web.gwt.client.ui.qlv;

import com.briratra.common.web.gwt.client.ui.qlv.validate.IValidate;
import com.briratra.common.web.gwt.client.ui.qlv.validate.IValidateUI;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommand;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommandUI;

public interface IQlvUIFactory {

	/**
	 * 指定接口 ICommandResult 对应的ICommandResultUI
	 * 
	 * @param commandResult
	 */
	public ICommandResultUI createCommandResultUI(ICommandResult commandResult);
	
	/**
	 * 指定接口ITableCommand 对应的ITableCommandUI
	 * 
	 * @param tableCommand
	 */
	public ITableCommandUI createTableCommandUI(ITableCommand tableCommand);
	
	/**
	 * 指定接口IViewCommand 对应的IViewCommandUI
	 * 
	 * @param viewCommand
	 */
	public IViewCommandUI createViewCommandUI(IViewCommand viewCommand);

	/**
	 * 指定接口IValidate 对应的IValidateUI
	 * 
	 * @param validateDefine
	 */
	public IValidateUI createValidateUI(IValidate validateDefine);
	
}
