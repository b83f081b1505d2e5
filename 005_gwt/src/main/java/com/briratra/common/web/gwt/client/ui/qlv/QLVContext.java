/*
 * Holds the state of one query/list/view screen: the model being shown and the panel showing it.
 * It also holds two static factories shared by every context. The static setters replace the
 * edit-widget factory and the UI factory for all screens at once, but only calls made after the
 * swap see the new factory.
 */
package com.briratra.common.web.gwt.client.ui.qlv;

import com.briratra.common.web.gwt.client.ui.edittype.DefaultGwtEditTypeWidgetFactory;
import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeWidgetFactory;

public class QLVContext {
	
	private static IGwtEditTypeWidgetFactory editTypeWidgetFactory = new DefaultGwtEditTypeWidgetFactory();
	/**
	 * Static, so QueryPanel reaches it without a context instance.
	 */
	private static IQlvUIFactory qlvUIFactory = new DefaultQlvUIFactory();
	private IQLVModel currentQLVModel;
	private QLVPanel currentQLVPanel;
	
	public static IGwtEditTypeWidgetFactory getEditTypeWidgetFactory() {
		return editTypeWidgetFactory;
	}
	public static void setEditTypeWidgetFactory(
			IGwtEditTypeWidgetFactory editTypeWidgetFactory) {
		QLVContext.editTypeWidgetFactory = editTypeWidgetFactory;
	}
	public String getViewInputData(String fieldId) {
		// Returns null until a panel is linked, which QLVPanel.setContext does. The panel itself
		// returns null when it is not showing a view.
		return currentQLVPanel == null ? null : currentQLVPanel.getViewInputData(fieldId);
	}
	public IQLVModel getCurrentQLVModel() {
		return currentQLVModel;
	}
	public void setCurrentQLVModel(IQLVModel currentQLVModel) {
		this.currentQLVModel = currentQLVModel;
	}
	public QLVPanel getCurrentQLVPanel() {
		return currentQLVPanel;
	}
	public void setCurrentQLVPanel(QLVPanel currentQLVPanel) {
		this.currentQLVPanel = currentQLVPanel;
	}
	public static IQlvUIFactory getQlvUIFactory() {
		return qlvUIFactory;
	}
	public static void setQlvUIFactory(IQlvUIFactory qlvUIFactory) {
		QLVContext.qlvUIFactory = qlvUIFactory;
	}
	
	
}
