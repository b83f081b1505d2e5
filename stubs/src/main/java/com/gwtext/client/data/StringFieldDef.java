package com.gwtext.client.data;

/**
 * Stand-in for GWT-Ext's StringFieldDef: a record field holding string values.
 */
public class StringFieldDef extends FieldDef {
	public StringFieldDef(String name) {
		super(name);
	}
}
