package com.briratra.common.web.plugins.extentpoint;

/**
 * 扩展点的基类，所有扩展点都必须继承该接口
 *
 */
public interface IExtentPoint {

}
