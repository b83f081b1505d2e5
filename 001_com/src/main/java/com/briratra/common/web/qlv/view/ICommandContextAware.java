/*
 * Lets an object be handed the ICommandContext it should work with, through one setter.
 */
package com.briratra.common.web.qlv.view;

import com.briratra.common.web.qlv.ICommandContext;

public interface ICommandContextAware {
	public void setCommandContext(ICommandContext commandContext);
}
