/*
 * Submits a form as a new model or as changes to an existing one, choosing by the request's OPER
 * value. For "addView" it instantiates modelClass, copies the form's properties onto it with
 * BeanUtils and passes it to the command service. For "modifyView" it loads the model through the
 * service by the form's id string, copies the form over it and saves it back. Any other operation,
 * and any failure, gives an unsuccessful OkErrorCommandResult. A QLVException passes its own
 * message through; other exceptions give a generic message built from the command name.
 */
package com.briratra.common.web.qlv.view.impl;

import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommand;
import com.briratra.common.web.qlv.ICommandResult;
import com.briratra.common.web.qlv.IQLVCommandService;
import com.briratra.common.web.qlv.QLVException;
import com.briratra.common.web.qlv.command.OkErrorCommandResult;

import org.apache.commons.beanutils.BeanUtils;

public class CommonSubmitViewCommand extends AbstractViewCommand {
	private IQLVCommandService commandService;
	private Class modelClass;
	public CommonSubmitViewCommand(IQLVCommandService commandService,Class modelClass){
		setCommandId("submit");
		setCommandName("提交");
		this.commandService = commandService;
		this.modelClass = modelClass;
	}
	/**
	 * The alias is qualified by the operation so add and modify submits can be told apart: for
	 * example, OPER "modifyView" gives "modifyView.submit", and any other value falls back to
	 * "submit".
	 */
	public String getCommandAlias() {
		String oper = getOper();
		if(oper.equals("addView")){
			return "addView.submit";
		}else if(oper.equals("modifyView")){
			return "modifyView.submit";
		}else{
			return getCommandId();
		}
	}
	@Override
	public ICommandResult execute(Object formBean) throws QLVException {
		String oper = getOper();
		if(oper.equals("addView")){
			return add(formBean);
		}else if(oper.equals("modifyView")){
			return modify(formBean);
		}else{
			return new OkErrorCommandResult(false,getCommandName()+"操作失败，请稍候再试！");
		}
	}
	
	private ICommandResult add(Object form){
		try {
			Object model = modelClass.newInstance();
			// copyProperties writes into its first argument from its second, so form values
			// replace the new instance's defaults.
			BeanUtils.copyProperties(model, form);
			commandService.addModel(model);
		} catch (QLVException e1) {
			return new OkErrorCommandResult(false,e1.getMessage());
		} catch (Exception e){
			return new OkErrorCommandResult(false,getCommandName()+"操作失败，请稍候再试！");
		}
		return new OkErrorCommandResult(true,"");
	}
	private ICommandResult modify(Object form){
		try {
			Object model = commandService.getModel(getId(form));
			BeanUtils.copyProperties(model, form);
			commandService.modifyModel(model);
		} catch (QLVException e1) {
			return new OkErrorCommandResult(false,e1.getMessage());
		} catch (Exception e){
			return new OkErrorCommandResult(false,getCommandName()+"操作失败，请稍候再试！");
		}
		return new OkErrorCommandResult(true,"");
	}
	/**
	 * Reads id as a string; returns null when the form has no readable id, and that null is passed
	 * to getModel unchanged.
	 */
	private String getId(Object form){
		try {
			return BeanUtils.getProperty(form, "id"); 
		} catch (Exception e) {
			return null;
		}
	}
	public IViewCommand adaptToGwt() {
		return null;
	}


}
