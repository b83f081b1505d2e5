/*
 * Builds a collapsible query form from the model's query definition and adds a submit button. Each
 * field is laid out as a label plus an edit widget in a column grid. Submitting posts the form to
 * the model's query address. A reply of the form "ResultId:<id>" is used to fetch the real result
 * through the remote service, and that result goes to whatever UI the context's factory picks for
 * it. Any other reply or failure shows the same alert. setQlvModel and setQlvContext must be
 * called before init.
 */
package com.briratra.common.web.gwt.client.ui.qlv;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.Position;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.Form;
import com.gwtext.client.widgets.form.event.FormListenerAdapter;
import com.gwtext.client.widgets.layout.ColumnLayout;
import com.gwtext.client.widgets.layout.ColumnLayoutData;
import com.briratra.common.web.gwt.client.WebFrame;
import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeWidget;
import com.briratra.common.web.gwt.client.ui.qlv.taglib.query.GwtQQueryDefine;
import com.briratra.common.web.gwt.client.ui.qlv.taglib.query.GwtQQueryField;
import com.briratra.common.web.gwt.client.ui.qlv.util.QLVFormPanel;

import java.util.ArrayList;
import java.util.List;

public class QueryPanel extends Panel {
	private IQLVModel qlvModel;
	private QLVContext qlvContext;

	public IQLVModel getQlvModel() {
		return qlvModel;
	}

	public void setQlvModel(IQLVModel qlvModel) {
		this.qlvModel = qlvModel;
	}

	/**
	 * Built by init; it stays null before init or when there is no model.
	 */
	private QLVFormPanel formPanel;

	public void init() {

		
		// With no model, init adds nothing and formPanel stays null, so getFormPanel returns null.
		if (qlvModel == null) {
			return;
		}

		this.setAutoHeight(true);
		this.setBorder(false);
		this.setPaddings(5, 5, 5, 5);

		formPanel = new QLVFormPanel();
		ColumnLayout layout = new ColumnLayout();// 采用列式布局

		formPanel.setLayout(layout);

		formPanel.setFrame(true);
		formPanel.setTitle("请输入查询条件");
		formPanel.setPaddings(5, 5, 5, 0);
		formPanel.setWidth("100%");
		formPanel.setLabelAlign(Position.LEFT);
		
		
		
		formPanel.setCollapsible(true);// 是否可以展开与折叠

		// 初始化查询页面

		GwtQQueryDefine queryDefine = qlvModel.getQueryDefine();

		// 取得查询字段（没有查询定义的功能只有查询按钮）
		List<GwtQQueryField> queryFields = queryDefine == null ? new ArrayList<GwtQQueryField>() : queryDefine.getFields();

		// Counts column units used in the current row. A label plus a single-span field uses 2 of
		// 4, so two such pairs fill a row (0.15+0.35+0.15+0.35 = 1) and the count resets to 0.
		int fields = 0;

		for (int i = 0; i < queryFields.size(); i++) {
			GwtQQueryField queryField = queryFields.get(i);

			// 查询label
			
			Panel fieldLabel = new Panel();
			fieldLabel.setStyle("text-align: right");
			fieldLabel.setPaddings(2, 2, 5, 2);
			fieldLabel.setHtml(queryField.getFieldLabel());

			formPanel.add(fieldLabel, new ColumnLayoutData(0.15)); // 0.15+0.85=1 即100%

			// 查询field
			
			IGwtEditTypeWidget queryFieldWidget = QLVContext.getEditTypeWidgetFactory().createNewWidget(
					true, true, queryField.getId(), queryField.getValue(),
					queryField.getEditTypeDefine());

			if (queryField.getSpanFields() == 1) {
				// A single-span field that starts a row and is also the last field takes the full
				// 0.85 instead of 0.35. Example with three single-span fields: the count goes 2,
				// then 0, then the third starts a row and is last, so it takes 0.85.
				if (fields == 0 && i == queryFields.size() - 1) { //最后一个，独占一行
					formPanel.add(queryFieldWidget.getWidget(),new ColumnLayoutData(0.85));
					fields = 0;
				} else {
					formPanel.add(queryFieldWidget.getWidget(),new ColumnLayoutData(0.35));
					fields += 2;
					
					if (fields == 4) {
						fields = 0;
					}
				}
			} else {
				// Any span other than 1 takes the full 0.85 beside its label and restarts the row
				// count.
				formPanel.add(queryFieldWidget.getWidget(),new ColumnLayoutData(0.85));
				fields = 0;
			}
		}

		Button submitQuery = new Button("查询"); 

		Panel buttonPanel = new Panel();
		buttonPanel.setStyle("text-align: center");
		buttonPanel.setAutoHeight(true);
		buttonPanel.add(submitQuery);
		
		// A full-width column puts the button on its own row below the fields.
		formPanel.add(buttonPanel, new ColumnLayoutData(1D));

		formPanel.setCurrentListener(new FormListenerAdapter() {
			public void onActionComplete(Form form, int httpStatus,
					String responseText) {
				if (responseText != null
						&& responseText.startsWith("ResultId:")) {
					String resultId = responseText.substring("ResultId:"
							.length());

					WebFrame.ws.getRemoteQLVServiceResult(resultId, new AsyncCallback() {

						@Override
						public void onFailure(Throwable caught) {
							Window.alert("由于未知原因查询失败，请稍候再试");
						}

						@Override
						public void onSuccess(Object result) {
							if (result instanceof ICommandResult){
								// The factory decides how the result is shown. A null UI, as the
								// default factory gives for unknown result types, means the result
								// is silently dropped.
								ICommandResultUI resultUI = QLVContext.getQlvUIFactory().createCommandResultUI((ICommandResult)result);
								if (resultUI != null){
									resultUI.processClient(qlvContext,(ICommandResult)result);
								}
							}else{
								Window.alert("由于未知原因查询失败，请稍候再试");
							}
						}});
						

				} else {

					Window.alert("由于未知原因查询失败，请稍候再试");
				}
			}

			public void onActionFailed(Form form, int httpStatus,
					String responseText) {
				Window.alert("由于未知原因查询失败，请稍候再试");
			}
		});

		submitQuery.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {

				// Appends the flag with "&", which assumes the query address already carries a
				// query string.
				formPanel.getForm().submit(
						qlvModel.getQuerySubmitAddr() + "&isFromGwt=true");

			}

		});

		this.add(formPanel);

	}

	public QLVContext getQlvContext() {
		return qlvContext;
	}

	public void setQlvContext(QLVContext qlvContext) {
		this.qlvContext = qlvContext;
	}

	public QLVFormPanel getFormPanel() {
		return formPanel;
	}

	

}
