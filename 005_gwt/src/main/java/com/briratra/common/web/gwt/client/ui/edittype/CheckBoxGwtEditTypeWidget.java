/*
 * Shows a checkbox that is ticked when the initial data equals the define's checked value, and
 * maps the tick back to the checked or unchecked string.
 */
package com.briratra.common.web.gwt.client.ui.edittype;

import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.form.Checkbox;

public class CheckBoxGwtEditTypeWidget extends AbstractGwtEditTypeWidget {

	private Checkbox checkBox;

	@Override
	public Widget getWidget() {
		CheckBoxGwtEditTypeDefine editTypeDefine = (CheckBoxGwtEditTypeDefine) this.editTypeDefine;

		checkBox = new Checkbox();
		
		// With the default define, data "1" ticks the box and anything else, including "", leaves
		// it clear.
		if (data.equals(editTypeDefine.getValueChecked())) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);			
		}

		checkBox.setId(id);
		checkBox.setName(id);
		checkBox.setReadOnly(!editable);
		
		return checkBox;
	}

	@Override
	public String getCurrentData() {
		CheckBoxGwtEditTypeDefine editTypeDefine = (CheckBoxGwtEditTypeDefine) this.editTypeDefine;

		return checkBox.getValue() ? editTypeDefine.getValueChecked()
				: editTypeDefine.getValueNotChecked();
	}

}
