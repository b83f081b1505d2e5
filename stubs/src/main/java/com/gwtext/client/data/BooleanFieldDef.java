package com.gwtext.client.data;

/**
 * Stand-in for GWT-Ext's BooleanFieldDef: a record field holding boolean values.
 */
public class BooleanFieldDef extends FieldDef {
	public BooleanFieldDef(String name) {
		super(name);
	}
}
