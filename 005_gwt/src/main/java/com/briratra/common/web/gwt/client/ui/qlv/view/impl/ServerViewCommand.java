package com.briratra.common.web.gwt.client.ui.qlv.view.impl;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * 交由服务端执行的视图命令
 */
public class ServerViewCommand extends AbstractViewCommand implements IsSerializable{
}
