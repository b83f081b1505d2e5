/*
 * Builds the standard add/modify form definition from a submit command, a go-back command and a
 * ViewModel of parts holding grids of fields. The request's operation decides which commands are
 * offered and which ids resolve, and validate runs each field's validators against the form bean.
 * validate stores its message in a field that getCommandList reads when a fixed operation was
 * given, so calling order matters. A command context must be set before validate, getCommandList
 * or getCommand is called.
 */
package com.briratra.common.web.qlv.view.impl;

import com.briratra.common.web.gwt.client.ui.qlv.view.IViewDefine;
import com.briratra.common.web.qlv.validate.IValidate;
import com.briratra.common.web.qlv.validate.ValidateContext;
import com.briratra.common.web.qlv.view.IViewCommand;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;

public class CommonViewDefine extends AbstractViewDefine {
	private IViewCommand submitCommand;
	private IViewCommand goBackCommand;
	private ViewModel viewModel;
	/**
	 * Fixed operation set only by the constructors that take oper; when non-null, getCommandList
	 * first checks the last validation result.
	 */
	private String oper;
	/**
	 * Message from the most recent validate call, or null when it found no errors.
	 */
	private String result;
	


	public IViewCommand getSubmitCommand() {
		return submitCommand;
	}
	public void setSubmitCommand(IViewCommand submitCommand) {
		this.submitCommand = submitCommand;
	}
	public IViewCommand getGoBackCommand() {
		return goBackCommand;
	}
	public void setGoBackCommand(IViewCommand goBackCommand) {
		this.goBackCommand = goBackCommand;
	}
	public ViewModel getViewModel() {
		return viewModel;
	}
	public void setViewModel(ViewModel viewModel) {
		this.viewModel = viewModel;
	}
	public CommonViewDefine(Object daoImpl,Class formClass,ViewModel viewModel){
		this(daoImpl,formClass,viewModel,false);
	}
	/**
	 * The submit command is a HibernateSubmitViewCommand built from the DAO, form class and
	 * stringId flag; the view id is always COMMON_VIEW.
	 */
	public CommonViewDefine(Object daoImpl,Class formClass,ViewModel viewModel,boolean stringId){
		super("COMMON_VIEW");
		submitCommand = new HibernateSubmitViewCommand(daoImpl,formClass,stringId);
		goBackCommand = new GoBackCommand();
		this.viewModel = viewModel;
	}
	public CommonViewDefine(Object daoImpl,Class formClass,ViewModel viewModel,boolean stringId,String oper){
		super("COMMON_VIEW");
		submitCommand = new HibernateSubmitViewCommand(daoImpl,formClass,stringId);
		goBackCommand = new GoBackCommand();
		this.viewModel = viewModel;
		this.oper = oper;
	}
	public CommonViewDefine(IViewCommand submitCommand,Class formClass,ViewModel viewModel){
		this(submitCommand,formClass,viewModel,false);
	}
	public CommonViewDefine(IViewCommand submitCommand,Class formClass,ViewModel viewModel,boolean stringId){
		super("COMMON_VIEW");
		this.submitCommand = submitCommand;
		goBackCommand = new GoBackCommand();
		this.viewModel = viewModel;
	}
	public CommonViewDefine(IViewCommand submitCommand,Class formClass,ViewModel viewModel,boolean stringId,String oper) {
		super("COMMON_VIEW");
		this.submitCommand = submitCommand;
		goBackCommand = new GoBackCommand();
		this.viewModel = viewModel;
		this.oper = oper;
	}
	public String validate(Object formBean) {
		ValidateContext validateContext = new ValidateContext();
		validateContext.setForm(formBean);
		validateContext.setRequest(commandContext.getHttpRequest());
		// A modifyView value in the OPER parameter puts the shared context, and so every
		// validator, into modify mode.
		String oper = commandContext.getHttpRequest().getParameter("OPER");
		if(oper!= null && oper.equals("modifyView")){
			validateContext.setModifyFlag(true);
		}
		// Walks every part, every row of its field grid and every field in that row.
		int size = viewModel.getSize();
		StringBuffer result = null;
		for (int i = 0; i < size; i++) {
			ViewPartModel viewPart = viewModel.getViewPart(i);
			IViewField[][] viewFields = viewPart.getFields();
			for (int j = 0; j < viewFields.length; j++) {
				for (int k = 0; k < viewFields[j].length; k++) {
					List<IValidate> validatorList = viewFields[j][k].getValidatorList();
					if(validatorList != null){
						for (int index = 0; index < validatorList.size(); index++) {
							IValidate validator = validatorList.get(index);
							if(validator != null){
								validator.setValidateContext(validateContext);
								Object value = null;
								try {
									// The form property is read by field id; if reading fails,
									// value stays null and the validator still runs on it.
									value = BeanUtils.getProperty(formBean, viewFields[j][k].getId());
								} catch (Exception e) {
								}
								// Only the first failing validator of a field is reported, since
								// both branches break out; e.g. fields failing with A and B give
								// A<br/>B.
								String temp = validator.validate(viewFields[j][k].getName(), value);
								if(temp != null){
									if(result == null){
										result = new StringBuffer();
										result.append(temp);
										break;
									}else{
										result.append("<br/>"+temp);
										break;
									}
								}
							}
						}
					}
				}
			}
		}
		// Stored so getCommandList can drop the submit command after a failed validation when oper
		// is fixed.
		if(result == null){
			this.result = null;
		}else{
			this.result = result.toString();
		}
		return result==null?null:result.toString();
	}
	/**
	 * With a fixed oper and a stored error, only go-back is offered. Otherwise, including a fixed
	 * oper with no stored error, the operation comes from the OPER parameter, then OPER attribute,
	 * then commandId parameter, then commandId attribute, and at least one must be present.
	 * addView or modifyView yields submit then go-back; e.g. any other value yields go-back alone.
	 */
	public List<IViewCommand> getCommandList() {
		List<IViewCommand> result = new ArrayList<IViewCommand>();
		String oper = this.oper;
		if(oper != null && this.result != null){
			result.add(goBackCommand);
		}else{
			oper = commandContext.getHttpRequest().getParameter("OPER");
			if(oper == null){
				//for ajax,gwt.
				oper = (String) commandContext.getHttpRequest().getAttribute("OPER");
			}
			if(oper == null){
				//for ajax,gwt.
				oper = commandContext.getHttpRequest().getParameter("commandId");
			}
			if(oper == null){
				//for ajax,gwt.
				oper = (String) commandContext.getHttpRequest().getAttribute("commandId");
			}
			if(oper.equals("addView") || oper.equals("modifyView")){
				result.add(submitCommand);
				result.add(goBackCommand);
			}else{
				result.add(goBackCommand);
			}
		}
		return result;
	}
	/**
	 * Ignores oper and the inherited command list, using the same four-source lookup as
	 * getCommandList. Under addView or modifyView the submit id returns submitCommand and GoBack
	 * returns goBackCommand; under any other operation only GoBack matches and every other id
	 * gives null.
	 */
	public IViewCommand getCommand(String commandId) {
		String oper = commandContext.getHttpRequest().getParameter("OPER");
		if(oper == null){
			//for ajax,gwt.
			oper = (String) commandContext.getHttpRequest().getAttribute("OPER");
		}
		if(oper == null){
			//for ajax,gwt.
			oper = commandContext.getHttpRequest().getParameter("commandId");
		}
		if(oper == null){
			//for ajax,gwt.
			oper = (String)commandContext.getHttpRequest().getAttribute("commandId");
		}
		if(oper.equals("addView") || oper.equals("modifyView")){
			if(commandId.equals(submitCommand.getCommandId())){
				return submitCommand;
			}else if(commandId.equals(goBackCommand.getCommandId())){
				return goBackCommand;
			}
			return null;
		}else{
			if(commandId.equals(goBackCommand.getCommandId())){
				return goBackCommand;
			}
			return null;
		}
	}
	/**
	 * The GWT definition takes the caller's id instead of COMMON_VIEW, and the model's GWT form
	 * must be the impl ViewModel for the cast to succeed.
	 */
	public IViewDefine adaptToGwt(String id) {
		return new com.briratra.common.web.gwt.client.ui.qlv.view.impl.CommonViewDefine(id,(com.briratra.common.web.gwt.client.ui.qlv.view.impl.ViewModel)viewModel.adaptToGwt());
	}

}
