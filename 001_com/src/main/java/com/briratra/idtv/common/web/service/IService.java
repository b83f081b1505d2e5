package com.briratra.idtv.common.web.service;

/**
 * 服务接口，所有需要被注册的服务必须要实现本接口.<br/>
 * 加入框架注册的方式执行，这样方便事务的处理. <br/>
 * 
 */
public interface IService {

}
