package com.briratra.idtv.common.web.service;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 服务工厂类.<br>
 */

public class ServiceFactory {

	/**
	 * Plain service instances, returned when no transaction is wanted.
	 */
	public static Map<String, Object> registerNMap = new HashMap<String, Object>();

	/**
	 * Transaction proxies for the same ids. Both maps are plain HashMaps, so registration should
	 * finish before concurrent lookups.
	 */
	public static Map<String, Object> registerMap = new HashMap<String, Object>();

	private static Logger logger = Logger.getLogger(ServiceFactory.class);

	/**
	 * 注册服务.<br>
	 * 
	 * @param serviceId 服务id
	 * @param serviceName
	 */
	public static void register(String serviceId, String serviceName) {
		try {
			Object serviceObject = Class.forName(serviceName).newInstance();
			// Classes that do not implement IService are created and then dropped without any log
			// entry.
			if (serviceObject instanceof IService) {
				registerNMap.put(serviceId, serviceObject);
				Object obj = new ServiceInvokeProxy(serviceObject).getProxy();
				// The proxy implements the interfaces of the class and of its superclasses, so callers
				// must use it through IService or another interface, never the concrete class.
				registerMap.put(serviceId, (IService) obj);
			}
		} catch (ClassNotFoundException e) {
			logger.error("注册服务失败，类型找不到!", e);
		} catch (InstantiationException e) {
			logger.error("实例化服务失败", e);
		} catch (IllegalAccessException e) {
			logger.error("非法访问!", e);
		}
	}

	/**
	 * 根据serviceId返回服务实例.<br>
	 * 
	 * @param serviceId
	 * @param isOpenTransaction 为true时返回带事务的代理
	 * @return
	 */
	public static IService getService(String serviceId, boolean isOpenTransaction) {
		if (!isOpenTransaction) {
			// Returns null for an unregistered id in either mode.
			return (IService) registerNMap.get(serviceId);
		}
		return (IService) registerMap.get(serviceId);
	}

}
