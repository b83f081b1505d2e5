/*
 * Holds one static IQlvModelFactory, starting as a DefaultQlvModelFactory; setQlvModelFactory
 * replaces it for every later caller of getQlvModelFactory.
 */
package com.briratra.common.web.gwt.client.ui;

public class QLVModelFactoryRegistry {
	/**
	 * QLV模型工厂
	 */	
	private static IQlvModelFactory qlvModelFactory = new DefaultQlvModelFactory();

	/**
	 * 获取QLV模型工厂
	 * @return
	 */
	public static IQlvModelFactory getQlvModelFactory() {
		return qlvModelFactory;
	}

	/**
	 * 设置QLV模型工厂
	 * @param qlvModelFactory
	 */
	public static void setQlvModelFactory(IQlvModelFactory qlvModelFactory) {
		QLVModelFactoryRegistry.qlvModelFactory = qlvModelFactory;
	}	
}
