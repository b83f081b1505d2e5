/*
 * Base view definition holding an id and an ordered, growable list of commands.
 */
package com.briratra.common.web.gwt.client.ui.qlv.view.impl;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommand;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewDefine;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractViewDefine implements IViewDefine, IsSerializable {
	protected List<IViewCommand> commandsList = new ArrayList<IViewCommand>();

	protected String id;

	public AbstractViewDefine() {

	}

	/**
	 * @param id 视图定义自身标识
	 */
	public AbstractViewDefine(String id) {
		this.id = id;
	}

	public List<IViewCommand> getCommandList() {
		// Returns the stored list itself, so changes made by callers alter this definition.
		return commandsList;
	}

	/**
	 * 向list中加入命令
	 * 
	 * @param command
	 */
	public void addCommand(IViewCommand command) {
		commandsList.add(command);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public IViewCommand getCommand(String commandId) {
		// Linear scan returning the first command whose id equals commandId, or null if none; with
		// duplicate ids the earliest added wins, and every listed command needs a non-null id
		// because equals is called on it.
		for (int i = 0; i < commandsList.size(); i++) {
			if (commandsList.get(i).getCommandId().equals(
					commandId)) {
				return commandsList.get(i);
			}
		}
		return null;
	}

}
