/*
 * Wraps a single initial-login LoginFormPanel in a panel with the loginPanel base class, giving
 * the form the loginForm class.
 */
package com.briratra.common.web.gwt.client.ui;

import com.gwtext.client.widgets.Panel;

/**
 * 登录界面
 *
 *
 */
public class LoginPanel extends Panel{
	
	public LoginPanel() {
		super();
		
		// 登录表单
		LoginFormPanel loginForm = new LoginFormPanel(LoginFormPanel.SOURCE_INIT_LOGIN);
		add(loginForm);
		loginForm.setCls("loginForm");
		setBaseCls("loginPanel");
	}

	@Override
	protected void afterRender() {
	}
}
