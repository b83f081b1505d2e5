package com.gwtext.client.data;

/**
 * Stand-in for GWT-Ext's DateFieldDef: a record field holding dates. Values are shown as given,
 * so the date format is not applied.
 */
public class DateFieldDef extends FieldDef {
	public DateFieldDef(String name, String dateFormat) {
		super(name);
	}
}
