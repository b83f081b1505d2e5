/*
 * Defines a view by id, holding a list of commands that can also be looked up by id, a shared
 * command context, validation of a form bean into a message, and conversion to a GWT view
 * definition for a given id.
 */
package com.briratra.common.web.qlv.view;

import com.briratra.common.web.qlv.ICommandContext;

import java.util.List;

public interface IViewDefine {
	public String getId();
	
	public List<IViewCommand> getCommandList();

	public IViewCommand getCommand(String commandId);
	public void setCommandContext(ICommandContext commandContext);
	
	public String validate(Object formBean);
	
	public com.briratra.common.web.gwt.client.ui.qlv.view.IViewDefine adaptToGwt(String id);
	
}
