package com.briratra.common.web.gwt.client.ui;

/**
 * 登陆状态事件监听接口
 */
public interface ILoginResultListener {
	/**
	 * 登陆成功，执行此方法
	 */
	public void loginSuccess();
	
	/**
	 * 登陆失败，执行此方法
	 */
	public void loginFailed();
}
