/*
 * Builds a GWT-Ext form from the current QLV model's view definition and submits view commands
 * through that form. init reads the model's view parts, lays each one out as a collapsible field
 * set of label and widget pairs, records each widget by field id, and adds a row of command
 * buttons plus hidden arguments. A button click asks the UI factory for a command UI and passes it
 * the context, the command, a request id and a listener that renders the result. executeCommand
 * posts the form to the model's action URL and, on a "ResultId:" reply, fetches the result over
 * RPC for its listener. The model and context setters should run before init, since init and the
 * handlers read both fields.
 */
package com.briratra.common.web.gwt.client.ui.qlv;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.FieldSet;
import com.gwtext.client.widgets.form.Form;
import com.gwtext.client.widgets.form.Hidden;
import com.gwtext.client.widgets.form.event.FormListenerAdapter;
import com.gwtext.client.widgets.layout.ColumnLayout;
import com.gwtext.client.widgets.layout.ColumnLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;
import com.gwtext.client.widgets.layout.HorizontalLayout;
import com.gwtext.client.widgets.layout.VerticalLayout;
import com.briratra.common.web.gwt.client.WebFrame;
import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeWidget;
import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeWidgetFactory;
import com.briratra.common.web.gwt.client.ui.qlv.command.AlertCommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.command.QLVCommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.util.QLVFormPanel;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommand;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommandListener;
import com.briratra.common.web.gwt.client.ui.qlv.view.IViewCommandUI;
import com.briratra.common.web.gwt.client.ui.qlv.view.impl.CommonViewDefine;
import com.briratra.common.web.gwt.client.ui.qlv.view.impl.IViewField;
import com.briratra.common.web.gwt.client.ui.qlv.view.impl.ViewModel;
import com.briratra.common.web.gwt.client.ui.qlv.view.impl.ViewPartModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ViewPanel extends Panel {

	
	private IQLVModel qlvModel;
	
	private QLVContext qlvContext;
	
	/**
	 * Filled by init and keyed by field id; only visible fields get an entry, and a repeated id
	 * keeps the last widget created.
	 */
	private Map<String,IGwtEditTypeWidget> widgetsMap = new HashMap<String,IGwtEditTypeWidget>();
	
	/**
	 * Incremented on every button click whose command UI is not null, so the first request id sent
	 * is "0", the next "1".
	 */
	private int requestId = 0;
		
	/**
	 * Stays null until init runs with a model; executeCommand treats null as an unusable form.
	 */
	private QLVFormPanel formPanel;
	
	/**
	 * @return the qlvModel
	 */
	public IQLVModel getQlvModel() {
		return qlvModel;
	}

	/**
	 * @param qlvModel the qlvModel to set
	 */
	public void setQlvModel(IQLVModel qlvModel) {
		this.qlvModel = qlvModel;
	}
	
	/**
	 * Returns null for an unknown id, including fields hidden in the current view type, otherwise
	 * the widget's current value.
	 */
	public String getViewInputData(String fieldId) {
		IGwtEditTypeWidget widget = widgetsMap.get(fieldId);
		if(widget == null) {
			return null;
		}
		return widget.getCurrentData();
	}

	public void executeCommand(final QLVContext context,final IViewCommand viewCommand,final String requestId,final IViewCommandListener listener) {
		// Reached when init has not run or returned early; the listener still gets an alert result
		// naming the command, so callers always hear back.
		if (formPanel == null) {
			//非法的表单
			listener.commandFinished(context,viewCommand,requestId,new AlertCommandResult("非法的表单，无法正常执行命令："+viewCommand.getCommandName()));
			return;
		}
		// Example: action URL "a.do", view id V, command id C and append args "x=1" give
		// "a.do?methodToCall=executeViewCommand&viewId=V&isFromGwt=true&commandId=C&x=1"; null or
		// empty append args add nothing.
		String tempUrl = qlvModel.getActionUrl() + "?methodToCall=executeViewCommand&viewId=" + qlvModel.getViewDefine().getId()  +
		    "&isFromGwt=true"
		    + "&commandId=" + viewCommand.getCommandId() +
		    ((viewCommand.getAppendArgs() == null || viewCommand.getAppendArgs().equals(""))?"":"&"+viewCommand.getAppendArgs());
		formPanel.setTimeout(10);
		// Replaces the listener init installed, so the next completion of this form is routed to
		// this command instead of reloading the view.
		formPanel.setCurrentListener(new FormListenerAdapter() {
			@Override
			public void onActionComplete(Form form, int httpStatus, String responseText) {
				// The server answers with "ResultId:" followed by an id; anything else, including
				// a null body, is reported as a failure.
				if(responseText != null && responseText.startsWith("ResultId:")) {
				   String resultId = responseText.substring("ResultId:".length());
				   // The id only names a stored result; the actual command result arrives through
				   // this second, asynchronous RPC call.
				   WebFrame.ws.getRemoteQLVServiceResult(resultId, new AsyncCallback() {
					
						public void onSuccess(Object result) {
							// 这里应该是返回操作结果
							if(result instanceof ICommandResult) {
							        // Any other result type, and any RPC failure, collapses into
							        // the same generic alert result.
							        listener.commandFinished(context,viewCommand,requestId,(ICommandResult) result);
							}
							else {
								listener.commandFinished(context,viewCommand,requestId,new AlertCommandResult("由于未知原因命令执行失败，请稍候再试"));
							}
						}
					
						public void onFailure(Throwable caught) {
							listener.commandFinished(context,viewCommand,requestId,new AlertCommandResult("由于未知原因命令执行失败，请稍候再试"));
						}
					});
				}
				else {
					listener.commandFinished(context,viewCommand,requestId,new AlertCommandResult("由于未知原因命令执行失败，请稍候再试"));
				}
				
			}

			@Override
			public void onActionFailed(Form form, int httpStatus, String responseText) {
				listener.commandFinished(context,viewCommand,requestId,new AlertCommandResult("由于未知原因命令执行失败，请稍候再试"));
			}			
		});
		// The form's fields, including the hidden arguments added in init, are posted to this URL.
		formPanel.getForm().submit(tempUrl);
		
	}
	
	/**
	 * Rebuilds the whole panel from qlvModel; with no model it returns before clearing, so earlier
	 * content stays on screen.
	 */
	public void init() {
		
		if(qlvModel == null) {
			return;
		}
		// Clearing the panel and the widget map first lets init run again after a reload without
		// stacking old field sets or keeping stale widgets.
		clear();
		setPaddings(0);
		widgetsMap.clear();

		final CommonViewDefine viewDefine = (CommonViewDefine)qlvModel.getViewDefine();
		final ViewModel viewModel = viewDefine.getViewModel();
		
		List<ViewPartModel> viewPartsList = viewModel.getViewPartsList();
		
		setLayout(new FitLayout());
		formPanel = new QLVFormPanel();
		formPanel.setLayout(new VerticalLayout());
		
		IGwtEditTypeWidgetFactory editTypeFactory = QLVContext.getEditTypeWidgetFactory();
		
		for(int i = 0;i < viewPartsList.size();i++) {
			
			ViewPartModel viewPart = viewPartsList.get(i);
			FieldSet viewPartFieldsSet = new FieldSet(viewPart.getTitle());
			viewPartFieldsSet.setFrame(true);
			viewPartFieldsSet.setCollapsible(true);
			viewPartFieldsSet.setLayout(new ColumnLayout());
			IViewField[][] viewFields = viewPart.getFields();
			for(int j = 0;j < viewFields.length;j++) {
				IViewField[] rowFields = viewFields[j];
				// Only the first two fields of a row are laid out; further fields get no widget
				// and no map entry.
				for(int k = 0;k < rowFields.length && k<2;k++) {
					IViewField field = rowFields[k];
					int editProp = field.getEditProp();
					boolean editable = true;
					boolean containHidden = false;
					boolean unVisible = false;
					// view type 2 shows every field read-only; types 1 and 0 take their flags from editProp
					if(qlvModel.getCurrentViewType() == IQLVModel.VIEW) {
						editable = false;
						containHidden = false;
					}
					else if(qlvModel.getCurrentViewType() == IQLVModel.ADD) {
						editable = (editProp & IViewField.EDITABLE_ADD) != 0;
						containHidden = (editProp & IViewField.CONTAIN_HIDDEN_ADD) != 0;
						unVisible = (editProp & IViewField.UNVISIBLE_ADD) != 0;
					}
					else if(qlvModel.getCurrentViewType() == IQLVModel.MODIFY) {
						editable = (editProp & IViewField.EDITABLE_MODIFY) != 0;
						containHidden = (editProp & IViewField.CONTAIN_HIDDEN_MODIFY) != 0;
						unVisible = (editProp & IViewField.UNVISIBLE_MODIFY) != 0;
					}
					else {
						// Any other view type hides every field, so the panel then shows only the
						// command row.
						unVisible = true;
					}
					
					if(!unVisible){
					   Panel label = new Panel("",field.getName()); 
					   label.setFrame(false);
					   label.setBorder(false);
					   label.setStyle("text-align: right");
					   viewPartFieldsSet.add(label,new ColumnLayoutData(.2));
					
				
					   IGwtEditTypeWidget widget = editTypeFactory.createNewWidget(editable, containHidden, field.getId(), viewModel.getFieldData(field.getId()), field.getFieldEditTypeDefine());
				
					   // Width fractions: a single-field row gives label .2 plus widget .8;
					   // otherwise each label and widget takes .2, so two fields fill .8 of the
					   // row.
					   viewPartFieldsSet.add(widget.getWidget(),new ColumnLayoutData(rowFields.length==1?.8:.2));
					   widgetsMap.put(field.getId(), widget);
					}
				}
			}
			formPanel.add(viewPartFieldsSet);
		}
		
		Panel viewCommandPanel = new Panel();
		viewCommandPanel.setFrame(false);
		viewCommandPanel.setBorder(false);
		viewCommandPanel.setStyle("text-align: center");
		viewCommandPanel.setLayout(new HorizontalLayout(10));
		
		// Putting the hidden arguments inside the command panel, which sits in the form, makes
		// them part of every form submission.
		Map<String,String> hiddenArgs = viewDefine.getHiddenArgs();
		if(hiddenArgs != null) {
			Iterator<String> iter = hiddenArgs.keySet().iterator();
			while(iter.hasNext()) {
				String argName = iter.next();
				String argValue = hiddenArgs.get(argName);
			    final Hidden hiddenField = new Hidden(argName,argValue);
			    viewCommandPanel.add(hiddenField);
			}
		}
		
		List<IViewCommand> commandsList = viewDefine.getCommandList();
		for(int i = 0;i < commandsList.size();i++) {
			final IViewCommand viewCommand = commandsList.get(i);
			Button commandButton = new Button(viewCommand.getCommandName());
			viewCommandPanel.add(commandButton);
			commandButton.addListener(new ButtonListenerAdapter() {
				@Override
				public void onClick(Button button, EventObject e) {
					IViewCommandUI commandUI = QLVContext.getQlvUIFactory()
							.createViewCommandUI(viewCommand);
					// When the factory returns no UI for the command, the click does nothing and
					// the request id is not consumed.
					if (commandUI != null) {
						IViewCommandListener listener = new IViewCommandListener() {
							public void commandFinished(QLVContext context,
									IViewCommand viewCommand, String requestId,
									ICommandResult commandResult) {
								ICommandResultUI commandResultUI = QLVContext.getQlvUIFactory().createCommandResultUI(commandResult);
								commandResultUI.processClient(context, commandResult);
								
							}

						};
						// The qlvContext field is passed here, not a per-click context; the
						// listener builds a result UI for whatever result comes back.
						commandUI.execute(qlvContext, viewCommand, requestId++ + "",
								listener);
					}
				}
			});
		}
		
		formPanel.add(viewCommandPanel);
		add(formPanel);
		
		// Default handler for form submissions that did not set their own listener: a
		// QLVCommandResult replaces the context's current model and rebuilds the current panel;
		// every other outcome shows an alert.
		formPanel.setCurrentListener(new FormListenerAdapter() {

			@Override
			public void onActionComplete(Form form, int httpStatus,
					String responseText) {
				if(responseText != null && responseText.startsWith("ResultId:")) {
					   String resultId = responseText.substring("ResultId:".length());
					   WebFrame.ws.getRemoteQLVServiceResult(resultId, new AsyncCallback() {
				
						public void onSuccess(Object result) {
							if(result instanceof QLVCommandResult) {
							   QLVCommandResult qlvCommandResult = (QLVCommandResult) result;
							   // Rebuilding goes through the context's current panel, which need
							   // not be this instance, so the new model is rendered wherever the
							   // context points.
							   qlvContext.setCurrentQLVModel(qlvCommandResult.getQlvModel());
							   qlvContext.getCurrentQLVPanel().init();
							}
							else {	
							   Window.alert("由于未知原因查询失败，请稍候再试");
							}
						}
			
						public void onFailure(Throwable caught) {
							Window.alert("由于未知原因查询失败，请稍候再试");
						}
						});
				}
				else {
					Window.alert("由于未知原因查询失败，请稍候再试");
				}

			}

			@Override
			public void onActionFailed(Form form, int httpStatus,
					String responseText) {
				Window.alert("由于未知原因查询失败，请稍候再试");
			}
			
		});
		
	}

	public QLVFormPanel getFormPanel() {
		return formPanel;
	}

	/**
	 * @return the qlvContext
	 */
	public QLVContext getQlvContext() {
		return qlvContext;
	}

	/**
	 * @param qlvContext the qlvContext to set
	 */
	public void setQlvContext(QLVContext qlvContext) {
		this.qlvContext = qlvContext;
	}
	
	
		
}
