/*
 * Contract for a command a view offers: an id, a display name, an alias, a flag marking a back
 * command and extra arguments, serializable through GWT and by custom encoding.
 */
package com.briratra.common.web.gwt.client.ui.qlv.view;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.ICustomSerializable;

public interface IViewCommand extends IsSerializable, ICustomSerializable {
	/**
	 * 查询命令标识
	 */
	public String getCommandId();

	/**
	 * 查询命令名称
	 */
	public String getCommandName();

	/**
	 * 查询命令别名
	 */
	public String getCommandAlias();

	/**
	 * 该命令是否是返回命令
	 */
	public boolean isBackCommand();

	// 获取附加参数
	public String getAppendArgs();
}
