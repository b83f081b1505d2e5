/*
 * Opens a function whose screen is built from a QLV model fetched after a form post. init builds a
 * hidden form and a progress message, and postOpen submits that form to the model's URL, so init
 * must run first. On completion the reply must carry a result id, which is passed to
 * getRemoteQLVServiceResult. A QLVCommandResult reply becomes a QLVContext and an initialised
 * QLVPanel that replaces everything in this panel. Each failure path replaces the progress text
 * with a failure message.
 */
package com.briratra.common.web.gwt.client.ui;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.util.JSON;
import com.gwtext.client.util.JavaScriptObjectHelper;
import com.gwtext.client.widgets.HTMLPanel;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.ProgressBar;
import com.gwtext.client.widgets.form.Form;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.Hidden;
import com.gwtext.client.widgets.form.event.FormListenerAdapter;
import com.gwtext.client.widgets.layout.ColumnLayout;
import com.gwtext.client.widgets.layout.ColumnLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;
import com.briratra.common.web.gwt.client.WebFrame;
import com.briratra.common.web.gwt.client.ui.model.FuncModel;
import com.briratra.common.web.gwt.client.ui.qlv.QLVContext;
import com.briratra.common.web.gwt.client.ui.qlv.QLVPanel;
import com.briratra.common.web.gwt.client.ui.qlv.command.QLVCommandResult;

/**
 * 提交表单后加载QLV动态画面的功能界面
 * 
 * 
 */
public class QLVFuncPanel extends FuncPanel {

	/**
	 * 表单面板
	 */
	private FormPanel formPanel;

	/**
	 * 进度条
	 */
	private static ProgressBar pbar3 = new ProgressBar();

	public QLVFuncPanel(FuncModel funcModel) {
		super(funcModel);
	}

	@Override
	public void open(FuncModel funcModel) {

	}

	@Override
	public void postOpen(FuncModel funcModel) {
		// formPanel is created only in init, so this needs init to have run on this panel first.
		formPanel.getForm().submit(funcModel.getUrl());
	}

	@Override
	public void init(final FuncModel funcModel) {
		setLayout(new FitLayout());
		setPaddings(0);
		setTitle(funcModel.getTitle());

		formPanel = new FormPanel();
		// The form carries only one hidden field, temp=temp, and is itself hidden; it serves just
		// to post to the function URL.
		formPanel.add(new Hidden("temp", "temp"));
		formPanel.hide();
		formPanel.setBorder(false);

		final Panel progressPanel = new Panel();
		progressPanel.setBorder(false);
		progressPanel.setLayout(new ColumnLayout());
		progressPanel.add(new HTMLPanel("正在打开页面，请稍候...", 0, 0, 0, 10),
				new ColumnLayoutData(1));

		final QLVFuncPanel currentPanel = this;

		formPanel.addFormListener(new FormListenerAdapter() {
			@Override
			public void onActionComplete(Form form, int httpStatus,
					String responseText) {
				// The reply is "ResultId:<id>"; any other reply or an empty id counts as failure.
				String resultId = responseText != null && responseText.startsWith("ResultId:")
						? responseText.substring("ResultId:".length()) : null;
				// For example a reply "ResultId:42" gives id "42", while "ResultId:" alone or any
				// reply without that prefix ends here.
				if (resultId == null || resultId.equals("")) {
					progressPanel.setHtml("打开页面失败");
					return;
				}

				GWT.log("onActionComplete", null);
				// 开始远程调用, 获取QlvModel
				WebFrame.ws.getRemoteQLVServiceResult(resultId,
						new AsyncCallback() {
							public void onSuccess(Object result) {
								if (result instanceof QLVCommandResult) {
									GWT.log("QLVCommandResult processing...",
											null);
									QLVCommandResult qlvCommandResult = (QLVCommandResult) result;

									// 创建上下文
									QLVContext qlvContext = new QLVContext();

									qlvContext.setCurrentQLVModel(qlvCommandResult
											.getQlvModel());

									// 创建一个QLV面板，并且向其内部添加Panel
									QLVPanel qlvPanel = new QLVPanel();
									qlvPanel.setContext(qlvContext);

									// 初始化动态画面
									qlvPanel.init();
									// clear() removes the hidden form and the progress panel, so
									// the QLV panel becomes the only child and doLayout lays it
									// out.
									currentPanel.clear();
									currentPanel.add(qlvPanel);
									currentPanel.doLayout();
								} else {
									// Any other result type is shown as a failure, the same as a
									// remote error.
									progressPanel.setHtml("打开页面失败");
								}
							}

							public void onFailure(Throwable caught) {
								progressPanel.setHtml("打开页面失败");
							}
						});
			}

			@Override
			public void onActionFailed(Form form, int httpStatus,
					String responseText) {
				// The failure body is read as JSON with an errorText attribute, which is appended
				// to the failure message.
				JavaScriptObject jsObj = JSON.decode(responseText);

				String errorText = JavaScriptObjectHelper.getAttribute(jsObj,
						"errorText");

				progressPanel.setHtml("打开页面失败:" + errorText);
			}
		});

		// The form is added first, then the progress panel that carries the waiting and failure
		// messages.
		this.add(formPanel, new ColumnLayoutData(1));
		this.add(progressPanel, new ColumnLayoutData(1));
	}
}
