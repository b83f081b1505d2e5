package com.briratra.common.web.gwt.client.ui.qlv.validate;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * 必须子类是gwt服务的DTO。。。
 */
public abstract class AbstractValidate implements IValidate,IsSerializable{

}
