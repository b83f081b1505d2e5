/*
 * Asks the user to sign in again. processClient masks the main index panel and opens a window
 * holding a login form, and loginSuccess closes that window. The window is kept in a field so
 * loginSuccess can reach it; before processClient runs the field is null and loginSuccess does
 * nothing. loginFailed leaves the window open.
 */
package com.briratra.common.web.gwt.client.ui.qlv.command;

import com.gwtext.client.core.RegionPosition;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.layout.BorderLayout;
import com.gwtext.client.widgets.layout.BorderLayoutData;
import com.briratra.common.web.gwt.client.WebFrame;
import com.briratra.common.web.gwt.client.ui.ILoginResultListener;
import com.briratra.common.web.gwt.client.ui.LoginFormPanel;
import com.briratra.common.web.gwt.client.ui.qlv.ICommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.QLVContext;

public class ReloginCommandResultUI extends AbstractCommandResultUI implements
		ILoginResultListener {

	private Window loginWindow;

	public ReloginCommandResultUI(ICommandResult commandResult) {
		super(commandResult);
	}

	@Override
	public void processClient(QLVContext context, ICommandResult commandResult) {
		WebFrame.currentIndexPanel.getEl().mask();
		loginWindow = new Window();
		loginWindow.setTitle("请您重新登录系统");
		loginWindow.setClosable(true);
		loginWindow.setWidth(400);
		loginWindow.setHeight(200);
		loginWindow.setPlain(true);
		loginWindow.setLayout(new BorderLayout());
		BorderLayoutData centerData = new BorderLayoutData(
				RegionPosition.CENTER);
		centerData.setMargins(3, 0, 3, 3);
		LoginFormPanel loginFormPanel = new LoginFormPanel(1);
		loginWindow.add(loginFormPanel, centerData);
		loginWindow.setCloseAction(Window.CLOSE);
		// This later call overrides the setClosable(true) above, so the window is shown with
		// closable false.
		loginWindow.setClosable(false);
		loginWindow.show();
	}

	public void loginFailed() {

	}

	public void loginSuccess() {
		if (loginWindow != null) {
			loginWindow.close();
		}
	}
}
