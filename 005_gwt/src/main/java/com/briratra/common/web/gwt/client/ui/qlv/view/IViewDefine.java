/*
 * Contract for a view definition: its own id plus its commands, which can be listed or looked up
 * by command id, serializable through GWT and by custom encoding.
 */
package com.briratra.common.web.gwt.client.ui.qlv.view;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.ICustomSerializable;

import java.util.List;

public interface IViewDefine extends IsSerializable, ICustomSerializable {
	/**
	 * 视图定义自身标识
	 */
	public String getId();

	/**
	 * 视图定义中的命令列表
	 */
	public List<IViewCommand> getCommandList();

	/**
	 * 根据命令标识获取命令定义对象
	 * 
	 * @param commandId 命令标识
	 */
	public IViewCommand getCommand(String commandId);
}
