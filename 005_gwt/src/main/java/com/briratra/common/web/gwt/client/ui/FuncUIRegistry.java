/*
 * Keeps a static map from a function's uiType string to the factory that builds its panel, seeded
 * with factories for "openUrl" and "qlv".
 */
package com.briratra.common.web.gwt.client.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能面板工厂注册器
 */
public class FuncUIRegistry {
	private static Map<String, FuncPanelFactory> funcPanelFactoryRegistry = new HashMap<String, FuncPanelFactory>();

	static {
		funcPanelFactoryRegistry.put("openUrl", new OpenUrlFuncPanelFactory());
		funcPanelFactoryRegistry.put("qlv", new QLVFuncPanelFactory());
	}

	/**
	 * 获得名称为id的功能构造工厂
	 */	
	public static FuncPanelFactory getFuncPanelFactory(String id) {
		return funcPanelFactoryRegistry.get(id);
	}

	/**
	 * 注册名称为id的功能构造工厂
	 */
	public static void registFactory(String id, FuncPanelFactory creator) {
		// Registering an id that already exists replaces its factory, including the two built-in
		// ones.
		funcPanelFactoryRegistry.put(id, creator);
	}
}
