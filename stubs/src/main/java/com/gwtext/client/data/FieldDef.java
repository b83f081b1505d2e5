package com.gwtext.client.data;

/**
 * Stand-in for GWT-Ext's FieldDef: one named field of a record. Values are kept as given, so the
 * subclasses differ only in name.
 */
public abstract class FieldDef {
	final String name;

	FieldDef(String name) {
		this.name = name;
	}
}
