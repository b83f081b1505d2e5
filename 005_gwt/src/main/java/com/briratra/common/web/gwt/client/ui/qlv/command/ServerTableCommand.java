package com.briratra.common.web.gwt.client.ui.qlv.command;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * 服务器端表命令类
 */
public class ServerTableCommand extends AbstractTableCommand implements
		IsSerializable {
}
