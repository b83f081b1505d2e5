package com.gwtext.client.data;

/**
 * Stand-in for GWT-Ext's RecordDef: the fields of a record, in the order of a row's values.
 */
public class RecordDef {
	final FieldDef[] fields;

	public RecordDef(FieldDef[] fields) {
		this.fields = fields;
	}
}
