/*
 * Command preset with id "GoBack", name "返回" and the back flag set.
 */
package com.briratra.common.web.gwt.client.ui.qlv.view.impl;

/**
 * 综合查询后的返回命令
 */
public class GoBackCommand extends AbstractViewCommand {
	/**
	 * 综合查询后的返回命令
	 */
	public GoBackCommand() {
		setCommandId("GoBack");
		setCommandName("返回");
		setBackCommand(true);
	}
}
