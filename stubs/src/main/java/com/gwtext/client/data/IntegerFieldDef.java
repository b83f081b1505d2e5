package com.gwtext.client.data;

/**
 * Stand-in for GWT-Ext's IntegerFieldDef: a record field holding integer values.
 */
public class IntegerFieldDef extends FieldDef {
	public IntegerFieldDef(String name) {
		super(name);
	}
}
