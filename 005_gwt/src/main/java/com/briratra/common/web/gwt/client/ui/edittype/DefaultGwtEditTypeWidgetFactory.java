/*
 * Picks the edit widget class from the runtime type of the define and initialises it with the
 * given settings. For a FilterGwtEditTypeDefine, a recursive call first builds a widget for the
 * wrapped define. That inner widget is wrapped by the remark widget and is also handed to the
 * extension hook. Other types go to createNewWidgetExtend, which returns null here, so the factory
 * returns null for them unless a subclass overrides it.
 */
package com.briratra.common.web.gwt.client.ui.edittype;

/**
 * 默认的编辑控件工厂
 * 
 *
 */
public class DefaultGwtEditTypeWidgetFactory implements
		IGwtEditTypeWidgetFactory {

	public IGwtEditTypeWidget createNewWidget(boolean editable,
			boolean containHidden, String id, String data,
			IGwtEditTypeDefine editTypeDefine) {
		IGwtEditTypeWidget editTypeWidget;
		
		IGwtEditTypeWidget realEditTypeWidget = null;
		if (editTypeDefine instanceof FilterGwtEditTypeDefine) {
			
			FilterGwtEditTypeDefine filterEditTypeDefine = (FilterGwtEditTypeDefine)editTypeDefine;
			IGwtEditTypeDefine realEditTypeDefine = filterEditTypeDefine.getRealEditTypeDefine();

			// The recursive call gets the same editable, containHidden, id and data, so the
			// wrapped widget is fully initialised before it is wrapped.
			realEditTypeWidget = createNewWidget(editable,
			containHidden, id, data, realEditTypeDefine);			
		}
		
		if (editTypeDefine instanceof CheckBoxGwtEditTypeDefine) {
			editTypeWidget = new CheckBoxGwtEditTypeWidget();
		} else if (editTypeDefine instanceof InputGwtEditTypeDefine) {
			editTypeWidget = new InputGwtEditTypeWidget();
		} else if (editTypeDefine instanceof SelectGwtEditTypeDefine) {
			editTypeWidget = new SelectGwtEditTypeWidget();
		} else if (editTypeDefine instanceof TextAreaGwtEditTypeDefine) {
			editTypeWidget = new TextAreaGwtEditTypeWidget();
		} else if (editTypeDefine instanceof RemarkFilterGwtEditTypeDefine) {
			editTypeWidget = new RemarkGwtEditTypeWidget(realEditTypeWidget);
		} else if (editTypeDefine instanceof FileUploadGwtEditTypeDefine) {
			editTypeWidget = new FileUploadGwtEditTypeWidget();
		} else {
			editTypeWidget = createNewWidgetExtend(realEditTypeWidget);
			if (editTypeWidget == null)
				return null;
		}
		
		// The outer widget is initialised with the original define, not the wrapped one.
		editTypeWidget.init(editable, containHidden, id, data, editTypeDefine);
		return editTypeWidget;
	}

	/**
	 * 生成一个新的编辑控件，由子类扩展实现
	 * @param realEditTypeWidget 如果当前为指定一个是RealEdiutTypeWidget，则此参数为null
	 * @return
	 */
	protected IGwtEditTypeWidget createNewWidgetExtend(IGwtEditTypeWidget realEditTypeWidget) {
		return null;
	}
}
