/*
 * Common base for command results; it adds nothing to ICommandResult.
 */
package com.briratra.common.web.gwt.client.ui.qlv.command;

import com.briratra.common.web.gwt.client.ui.qlv.ICommandResult;

public abstract class AbstractCommandResult implements ICommandResult {

}
