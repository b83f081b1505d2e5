/*
 * Base view definition that keeps its commands in a list, its id and the command context set by
 * callers; subclasses override validation and lookup as needed.
 */
package com.briratra.common.web.qlv.view.impl;

import com.briratra.common.web.qlv.ICommandContext;
import com.briratra.common.web.qlv.view.IViewCommand;
import com.briratra.common.web.qlv.view.IViewDefine;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractViewDefine implements IViewDefine {
	protected List<IViewCommand>  commandsList = new ArrayList<IViewCommand>();
	protected String id;
	protected ICommandContext commandContext;

	public AbstractViewDefine(String id){
		this.id = id;
	}
	
	/**
	 * A null message means the form bean passed; this base version never reports an error.
	 */
	public String validate(Object formBean) {
		return null;
	}

	/**
	 * Linear scan returning the first command whose id equals commandId, or null if none does;
	 * every stored command must return a non-null id because equals is called on it.
	 */
	public IViewCommand getCommand(String commandId) {
		for (int i = 0; i < commandsList.size(); i++) {
			if(commandsList.get(i).getCommandId().equals(commandId)){
				return commandsList.get(i);
			}
		}
		return null;
	}
	public ICommandContext getCommandContext() {
		return commandContext;
	}
	public void  setCommandContext(ICommandContext commandContext){
		this.commandContext = commandContext;
	}

	/**
	 * Returns the stored list itself, so commands added through it or through addCommand are seen
	 * by getCommand.
	 */
	public List<IViewCommand> getCommandList() {
		return commandsList;
	}
	public void addCommand(IViewCommand command){
		commandsList.add(command);
	}
	public String getId(){
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
