/*
 * Picks the client-side UI object for each command result, table command, view command and
 * validation definition, based on the runtime type of the argument. Listed types get a new UI
 * instance. Result, table-command and validator types that are not listed fall through to a
 * matching ...Extend hook, which returns null here, so a subclass can add types by overriding the
 * hook. Callers such as QueryPanel check the returned UI for null before using it.
 */
package com.briratra.common.web.gwt.client.ui.qlv;

import com.briratra.common.web.gwt.client.ui.qlv.command.AlertCommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.command.AlertCommandResultUI;
import com.briratra.common.web.gwt.client.ui.qlv.command.QLVCommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.command.QLVCommandResultUI;
import com.briratra.common.web.gwt.client.ui.qlv.command.ReLoginCommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.command.ReloginCommandResultUI;
import com.briratra.common.web.gwt.client.ui.qlv.command.ServerTableCommand;
import com.briratra.common.web.gwt.client.ui.qlv.command.ServerTableCommandUI;
import com.briratra.common.web.gwt.client.ui.qlv.validate.DateValidate;
import com.briratra.common.web.gwt.client.ui.qlv.validate.DateValidateUI;
import com.briratra.common.web.gwt.client.ui.qlv.validate.DoubleValidate;
import com.briratra.common.web.gwt.client.ui.qlv.validate.DoubleValidateUI;
import com.briratra.common.web.gwt.client.ui.qlv.validate.FloatValidate;
import com.briratra.common.web.gwt.client.ui.qlv.validate.FloatValidateUI;
import com.briratra.common.web.gwt.client.ui.qlv.validate.IValidate;
import com.briratra.common.web.gwt.client.ui.qlv.validate.IValidateUI;
import com.briratra.common.web.gwt.client.ui.qlv.validate.IntegerValidate;
import com.briratra.common.web.gwt.client.ui.qlv.validate.IntegerValidateUI;
import com.briratra.common.web.gwt.client.ui.qlv.validate.SpecialCharacterValidate;
import com.briratra.common.web.gwt.client.ui.qlv.validate.SpecialCharacterValidateUI;
import com.briratra.common.web.gwt.client.ui.qlv.validate.StringValidate;
import com.briratra.common.web.gwt.client.ui.qlv.validate.StringValidateUI;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommand;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommandUI;
import com.briratra.common.web.gwt.client.ui.qlv.view.impl.GoBackCommand;
import com.briratra.common.web.gwt.client.ui.qlv.view.impl.GoBackCommandUI;
import com.briratra.common.web.gwt.client.ui.qlv.view.impl.ServerViewCommand;
import com.briratra.common.web.gwt.client.ui.qlv.view.impl.ServerViewCommandUI;

public class DefaultQlvUIFactory implements IQlvUIFactory {
	public ICommandResultUI createCommandResultUI(ICommandResult commandResult) {
		// The instanceof checks run top to bottom, so an object matching more than one listed type
		// gets the first branch. Result UIs take the result in their constructor, while the other
		// three methods build their UIs with no arguments.
		if (commandResult instanceof AlertCommandResult) {
			return new AlertCommandResultUI(commandResult);
		}else if (commandResult instanceof QLVCommandResult){
			return new QLVCommandResultUI(commandResult);
		}else if (commandResult instanceof ReLoginCommandResult){
			return new ReloginCommandResultUI(commandResult);
		}else{
			// Reached by unlisted result types and by null, since instanceof is false for null.
			return createCommandResultUIExtend(commandResult);
		} 
	}

	/**
	 * Extension point for result types this class does not know. It returns null, so such results
	 * get no UI unless a subclass overrides it.
	 */
	public ICommandResultUI createCommandResultUIExtend(
			ICommandResult commandResult) {
		return null;
	}

	public ITableCommandUI createTableCommandUI(ITableCommand tableCommand) {
		if (tableCommand instanceof ServerTableCommand){
			return new ServerTableCommandUI();
		}else{
			// Reached by any table command other than ServerTableCommand, including null.
			return createTableCommandUIExtend(tableCommand);
		}
	}

	public ITableCommandUI createTableCommandUIExtend(ITableCommand tableCommand) {
		return null;
	}

	/**
	 * Unlike the other three methods, this one has no extension hook. Any view command other than
	 * these two, or null, yields null, so adding view command types means overriding this method
	 * itself.
	 */
	public IViewCommandUI createViewCommandUI(IViewCommand viewCommand) {
		if (viewCommand instanceof GoBackCommand){
			return new GoBackCommandUI();
		}else if (viewCommand instanceof ServerViewCommand){
			return new ServerViewCommandUI();
		}
		return null;
	}

	public IValidateUI createValidateUI(IValidate validateDefine) {
		// Reordering these branches changes the UI chosen for an object that is an instance of
		// more than one listed validator type.
		if (validateDefine instanceof DateValidate){
			return new DateValidateUI();
		}else if (validateDefine instanceof DoubleValidate){
			return new DoubleValidateUI();
		}else if (validateDefine instanceof FloatValidate){
			return new FloatValidateUI();
		}else if (validateDefine instanceof IntegerValidate){
			return new IntegerValidateUI();
		}else if (validateDefine instanceof SpecialCharacterValidate){
			return new SpecialCharacterValidateUI();
		}else if (validateDefine instanceof StringValidate){
			return new StringValidateUI();
		}
		
		// Reached by unlisted validators and by null.
		return createValidateUIExtend(validateDefine);
	}

	public IValidateUI createValidateUIExtend(IValidate validateDefine) {
		return null;
	}

}
