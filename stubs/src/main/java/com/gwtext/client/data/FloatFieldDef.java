package com.gwtext.client.data;

/**
 * Stand-in for GWT-Ext's FloatFieldDef: a record field holding float values.
 */
public class FloatFieldDef extends FieldDef {
	public FloatFieldDef(String name) {
		super(name);
	}
}
