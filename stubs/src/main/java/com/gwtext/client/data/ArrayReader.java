package com.gwtext.client.data;

/**
 * Stand-in for GWT-Ext's ArrayReader: reads a row's values by position, naming them after the
 * record's fields.
 */
public class ArrayReader {
	final RecordDef recordDef;

	public ArrayReader(RecordDef recordDef) {
		this.recordDef = recordDef;
	}
}
