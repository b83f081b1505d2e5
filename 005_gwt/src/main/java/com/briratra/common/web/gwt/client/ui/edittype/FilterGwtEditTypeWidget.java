/*
 * Decorates another edit widget, forwarding getWidget and getCurrentData to it; init does nothing,
 * so the wrapped widget must be initialised before it is passed in.
 */
package com.briratra.common.web.gwt.client.ui.edittype;

import com.google.gwt.user.client.ui.Widget;

public class FilterGwtEditTypeWidget  implements IGwtEditTypeWidget  {
	/**
	 * 真实的编辑控件
	 */
	protected IGwtEditTypeWidget realWidget;
	
	public FilterGwtEditTypeWidget(IGwtEditTypeWidget realWidget) {
		super();
		this.realWidget = realWidget;
	}

	public String getCurrentData() {
		return realWidget.getCurrentData();
	}

	public Widget getWidget() {
		return realWidget.getWidget();
	}

	public void init(boolean editable, boolean containHidden, String id,
			String data, IGwtEditTypeDefine editTypeDefine) {		
	}
}
