/*
 * Generic view definition for add, modify and other views: it holds a submit command, a go-back
 * command, a view model, the current operation and a map of hidden arguments. The operation
 * decides which commands getCommandList and getCommand expose. validate walks the model's fields
 * and joins the messages from their validators. encode and decode write and read all five parts in
 * one order, prefixing the optional ones with a presence flag.
 */
package com.briratra.common.web.gwt.client.ui.qlv.view.impl;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.QLVModelFactoryRegistry;
import com.briratra.common.web.gwt.client.ui.qlv.QLVContext;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;
import com.briratra.common.web.gwt.client.ui.qlv.validate.IValidate;
import com.briratra.common.web.gwt.client.ui.qlv.validate.IValidateUI;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommonViewDefine extends AbstractViewDefine implements IsSerializable{
	private IViewCommand submitCommand;

	private IViewCommand goBackCommand;

	private ViewModel viewModel;

	/**
	 * Current operation; "addView" and "modifyView" enable the submit command, any other value
	 * leaves only go-back. It must be set, by the two-argument constructor or by decode, before
	 * getCommandList or getCommand runs.
	 */
	private String oper;

	private Map<String,String> hiddenArgs = new HashMap<String,String>();
	
	public CommonViewDefine() {

	}

	public void addHiddenArg(String argName, String argValue){
		hiddenArgs.put(argName, argValue);
	}
	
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

	/**
	 * @param oper      当前操作
	 * @param viewModel viewModel
	 */
	public CommonViewDefine(String oper, ViewModel viewModel) {
		super("COMMON_VIEW");

		// The submit command gets id "submit" and an alias built from oper; e.g. oper "addView"
		// gives "addView.submit".
		submitCommand = new ServerViewCommand();
		((ServerViewCommand) submitCommand).setBackCommand(false);
		((ServerViewCommand) submitCommand).setCommandId("submit");

		((ServerViewCommand) submitCommand).setCommandAlias(oper + ".submit");
		((ServerViewCommand) submitCommand).setCommandName("提交");

		// 返回命令
		goBackCommand = new GoBackCommand();

		this.viewModel = viewModel;
		this.oper = oper;
	}

	/**
	 *  检查当前视图中是否有非法的输入
	 */
	public String validate(QLVContext qlvContext){
		// Walks every part, every row and cell of its field grid, and every validator of each
		// field.
		int size = viewModel.getSize();
		StringBuffer result = null;
		for (int i=0; i<size;i++){
			ViewPartModel viewPart = viewModel.getViewPart(i);
			IViewField[][] viewFields = viewPart.getFields();
			for (int j=0;j<viewFields.length;j++){
				for (int k=0;k<viewFields[j].length;k++ ){
					List<IValidate>validatorList = viewFields[j][k].getValidatorList();
					if (validatorList != null){
						for (int index=0; index<validatorList.size(); index++ ){
							IValidate validator = validatorList.get(index);
							if (validator != null){
								String viewInputDataKey = viewFields[j][k].getId();
								// The value is looked up by the field id, and the validator runs
								// through the UI counterpart the factory creates for it.
								String value = qlvContext.getViewInputData(viewInputDataKey);
								IValidateUI validateUI = QLVContext.
								getQlvUIFactory().createValidateUI(validator);
								String temp = validateUI.validate(qlvContext, validator, viewFields[j][k].getName(), value);
								if (temp != null){
									if (result == null){
										result = new StringBuffer();
										result.append(temp);
									}else{
										// Messages are joined with CRLF; e.g. two failing fields A
										// and B give "A不能为空\r\nB不能为空".
										result.append("\r\n"+temp);
									}
									// Only the first failing validator of a field reports; the
									// break ends that field's validator loop and moves on to the
									// next field.
									break;
								}
							}
						}
					}
						
				}
			}
		}
		// null means every field passed.
		return result == null ? null : result.toString();
	}
	
	public List<IViewCommand> getCommandList() {
		// Builds a new list on each call and ignores commands added through addCommand: submit
		// then go-back for add and modify, go-back alone otherwise.
		List<IViewCommand> result = new ArrayList<IViewCommand>();
		if (oper.equals("addView") || oper.equals("modifyView") ){
			result.add(submitCommand);
			result.add(goBackCommand);
		}else{
			result.add(goBackCommand);
		}
		return result;
	}

	public IViewCommand getCommand(String commandId) {
		// Uses the same gating as getCommandList, so "submit" is not found outside add and modify;
		// commandId must be non-null.
		if (oper.equals("addView") || oper.equals("modifyView") ){
			if (commandId.equals(submitCommand.getCommandId())){
				return submitCommand;
			}else if(commandId.equals(goBackCommand.getCommandId())){
				return goBackCommand;
			}
		}else{
			if (commandId.equals(goBackCommand.getCommandId())){
				return goBackCommand;
			}
		}
		return null;
	}

	public Map<String, String> getHiddenArgs() {
		return hiddenArgs;
	}

	/**
	 * Each optional part is preceded by a one-character flag, "0" for absent. decode reads what
	 * encode writes: goBack, hiddenArgs, oper, submit, viewModel.
	 */
	public void decode(DataPointer dataPointer) {
		String nullFlag = dataPointer.getNextValue(1);
		if (nullFlag.equals("0")){
			goBackCommand = null;
		}else{
			// A fresh GoBackCommand is built, and its constructor defaults are then overwritten by
			// the decoded values.
			goBackCommand = new GoBackCommand();
			goBackCommand.decode(dataPointer);
		}
		
		nullFlag = dataPointer.getNextValue(1);
		if (nullFlag.equals("0")){
			// A "0" flag leaves hiddenArgs null, not an empty map.
			hiddenArgs = null;
		}else{
			int size = DataParser.decodeInt(dataPointer);
			hiddenArgs = new HashMap<String,String>();
			for (int i = 0; i < size; i++){
				// The key is read into a local before its value, matching the key-then-value pairs
				// encode writes.
				String key = DataParser.decodeString(dataPointer);
				hiddenArgs.put(key, DataParser.decodeString(dataPointer));
			}
		}
		
		oper = DataParser.decodeString(dataPointer);
		
		nullFlag = dataPointer.getNextValue(1);
		if (nullFlag.equals("0")){
			submitCommand = null;
		}else{
			int submitCommandClassId = DataParser.decodeInt(dataPointer);
			// A class id of -1 gives a null command even though the flag was "1"; otherwise the
			// factory builds the command class for that id, which then decodes its own fields.
			if (submitCommandClassId == -1){
				submitCommand = null;
			}else{
				submitCommand = QLVModelFactoryRegistry.getQlvModelFactory().
				createViewCommandInst(submitCommandClassId);
				submitCommand.decode(dataPointer);
			}
		}
		
		nullFlag = dataPointer.getNextValue(1);
		if (nullFlag.equals("0")){
			viewModel = null;
		}else{
			viewModel = new ViewModel();
			viewModel.decode(dataPointer);
		}
	}

	public void encode(StringBuffer result) {
		if (goBackCommand == null){
			result.append("0");
		}else{
			result.append("1");
			goBackCommand.encode(result);
		}
		
		// HashMap gives the hidden-argument pairs no fixed order; their count comes first.
		if (hiddenArgs != null){
			result.append("1");
			result.append(DataParser.encodeAsString(hiddenArgs.size()));
			Iterator<String> iter = hiddenArgs.keySet().iterator();
			while(iter.hasNext()){
				String key = iter.next();
				String value = hiddenArgs.get(key);
				result.append(DataParser.encodeAsString(key));
				result.append(DataParser.encodeAsString(value));
			}
		}else{
			result.append("0");
		}
		
		result.append(DataParser.encodeAsString(oper));
		
		if (submitCommand == null){
			result.append("0");
		}else{
			result.append("1");
			// The factory maps the command to a class id; for -1 no body is written, so such a
			// command decodes as null.
			int commandClassId = QLVModelFactoryRegistry.getQlvModelFactory().getViewCommandClassId(submitCommand);
			result.append(DataParser.encodeAsString(commandClassId));
			if (commandClassId != -1){
				submitCommand.encode(result);
			}
		}
		
		if (viewModel == null){
			result.append("0");
		}else{
			result.append("1");
			viewModel.encode(result);
		}
	}

	

	
}
