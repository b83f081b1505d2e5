package com.gwtext.client.widgets.form;

import com.google.gwt.user.client.ui.ListBox;
import com.gwtext.client.data.Store;

/**
 * Stand-in for GWT-Ext's ComboBox: a field on a GWT ListBox with one option a store row, showing
 * the display field and submitting the value field.
 */
public class ComboBox extends TextField {
	private Store store;

	private String valueField;

	private String displayField;

	public ComboBox() {
		// A plain list: no typing or filtering, unlike GWT-Ext's editable combo.
		super(new ListBox(), null);
	}

	public void setStore(Store store) {
		this.store = store;
		fill();
	}

	public void setValueField(String valueField) {
		this.valueField = valueField;
		fill();
	}

	public void setDisplayField(String displayField) {
		this.displayField = displayField;
		fill();
	}

	public String getValue() {
		return value();
	}

	private void fill() {
		ListBox list = (ListBox) input;
		list.clear();
		if (store == null || valueField == null || displayField == null) {
			return;
		}
		for (int i = 0; i < store.getCount(); i++) {
			list.addItem(String.valueOf(store.getValue(i, displayField)),
					String.valueOf(store.getValue(i, valueField)));
		}
	}
}
