/*
 * Builds the login form: a user-name field, a masked password field and a login button. The
 * button's click handler checks both fields, sends a LoginRequest through WebFrame.ws and handles
 * the reply. The constructor's source decides what a successful login does next. For an initial
 * login it fetches the main info, builds an IndexPanel, stores it in WebFrame and shows it in a
 * Viewport; otherwise it destroys the form and unmasks the current index panel. Registered
 * ILoginResultListener objects are told of success or failure in the order they were added.
 */
package com.briratra.common.web.gwt.client.ui;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.MessageBox;
import com.gwtext.client.widgets.Viewport;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.TextField;
import com.briratra.common.web.gwt.client.WebFrame;
import com.briratra.common.web.gwt.client.service.GetMainInfoResponse;
import com.briratra.common.web.gwt.client.service.LoginRequest;
import com.briratra.common.web.gwt.client.service.LoginResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页面表单
 *
 *
 */
public class LoginFormPanel extends FormPanel {

	/**
	 * 监听器列表
	 */
	private List<ILoginResultListener> listenerList = new ArrayList<ILoginResultListener>();

	/**
	 * 增加监听器
	 */
	public void addListener(ILoginResultListener listener) {
		// Listeners are kept in a list, so they are notified in the order added and a listener
		// added twice is notified twice; nothing here removes one.
		listenerList.add(listener);
	}

	/**
	 * 来自会话失效，此情况下本登录面板不需要随后初始化首页
	 */
	public static final int SOURCE_EXPIRED = 1;
	
	/**
	 * 初始登录，随后需要初始化首页
	 */
	public static final int SOURCE_INIT_LOGIN = 2;
	
	/**
	 * 本登录面板起源状态
	 */
	private int source = SOURCE_INIT_LOGIN;

	/**
	 * source should be SOURCE_EXPIRED or SOURCE_INIT_LOGIN; any value other than SOURCE_INIT_LOGIN
	 * takes the expired path after a successful login, which uses WebFrame.currentIndexPanel as
	 * already existing.
	 */
	public LoginFormPanel(int source) {
		this.source = source;

		final FormPanel formPanel = this;

		formPanel.setBorder(false);
		formPanel.setFrame(true);
		formPanel.setTitle("系统登录");
		formPanel.setCls("x-plain");
		formPanel.setWidth(350);
		formPanel.setLabelWidth(75); // label settings here cascade unless
										// overridden
		final TextField userName = new TextField("用户名", "userName", 200);
		userName.setAllowBlank(false);
		userName.setBlankText("用户名不能为空");
		formPanel.add(userName);

		final TextField password = new TextField("密码", "password", 200);
		password.setPassword(true);
		password.setAllowBlank(false);
		password.setBlankText("请输入密码");
		formPanel.add(password);

		final Button save = new Button("登录");
		formPanel.addButton(save);
		save.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				String userNameText = userName.getText();
				String passwordText = password.getText();
				
				// A blank field stops the click here with an alert, so no request is sent and no
				// listener is notified.
				if (userNameText == null || userNameText.equals("")) {
					MessageBox.alert("请输入用户名");
					return;
				}

				if (passwordText == null || passwordText.equals("")) {
					MessageBox.alert("请输入密码");
					return;
				}

				// 生成Ajax请求
				LoginRequest loginRequest = new LoginRequest();
				loginRequest.setLoginNo(userNameText);
				loginRequest.setPassword(passwordText);

				WebFrame.ws.login(loginRequest,
						new AsyncCallback<LoginResponse>() {
							public void onSuccess(LoginResponse result) {
								LoginResponse loginResponse = result;
								if (loginResponse.isLoginSuccess()) {
									// 如果本登录面板的起源状态是初始登录，那么就需要初始化首页，否则，表示是来自非初始登录事件，这种情况下不需要初始化首页
									if (source == LoginFormPanel.SOURCE_INIT_LOGIN) {
										// The function tree needs the main info (tree URL, default
										// function), so the index page is built once it is here.
										WebFrame.ws.getMainInfo(new AsyncCallback<GetMainInfoResponse>() {
											public void onSuccess(GetMainInfoResponse mainInfo) {
												GetMainInfoResponse.setCurrentMainInfo(mainInfo);

												IndexPanel indexPanel = new IndexPanel();

												WebFrame.currentIndexPanel = indexPanel;

												// 初始化首页界面
												indexPanel.init();

												// 隐藏登录界面
												hide();

												WebFrame.currentViewPort = new Viewport(indexPanel);
											}

											public void onFailure(Throwable caught) {
												MessageBox.alert("系统登录失败");
											}
										});
									} else {
										
										// 首先销毁登录面板
										destroy();
										
										// 去掉首页的遮罩
										WebFrame.currentIndexPanel.getEl().unmask();
									}
									
									// 派发通知
									for (int i = 0 ; i < listenerList.size(); i ++) {
										// For an initial login this runs as soon as getMainInfo
										// has been sent, before its reply arrives, so listeners
										// can get loginSuccess before the index page exists; a
										// later getMainInfo failure only shows an alert and sends
										// no loginFailed.
										listenerList.get(i).loginSuccess();
									}									
								} else {
									// A rejected login shows the server's fail cause and leaves
									// the form in place for another try.
									MessageBox.alert(loginResponse.getFailCause());
									
									// 派发通知
									for (int i = 0 ; i < listenerList.size(); i ++) {
										listenerList.get(i).loginFailed();
									}									
								}
							}

							public void onFailure(Throwable caught) {
								// Listeners see a transport failure the same way as a rejected
								// login, but the alert is a fixed message.
								MessageBox.alert("系统登录失败");
								// 派发通知
								for (int i = 0 ; i < listenerList.size(); i ++) {
									listenerList.get(i).loginFailed();
								}									
							}
						});
			}
		});

	}
}
