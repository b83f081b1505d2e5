package com.briratra.common.web.gwt.client.ui.qlv.validate;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.ICustomSerializable;

/**
 * RPC参数或返回值中的类型必须是IsSerializable的孙子类，或者基本类型
 * 
 * 子类必须实现无参数的构造方法,否则不能实现gwt服务
 */
public interface IValidate extends IsSerializable, ICustomSerializable {

}
