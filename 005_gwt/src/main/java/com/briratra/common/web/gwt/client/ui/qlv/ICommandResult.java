package com.briratra.common.web.gwt.client.ui.qlv;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.service.IQLVServiceResult;
import com.briratra.common.web.gwt.client.ui.ICustomSerializable;

/**
 * Command执行后的结果，实现此接口的都必须实现IsSerializable
 * 
 */
public interface ICommandResult extends IsSerializable, IQLVServiceResult,ICustomSerializable{

}
