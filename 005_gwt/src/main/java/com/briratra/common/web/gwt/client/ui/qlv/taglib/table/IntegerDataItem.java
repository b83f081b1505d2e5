/*
 * Wraps one int table cell for the custom string encoding: encode appends the value through
 * DataParser, and decode reads it back with DataParser.decodeInt.
 */
package com.briratra.common.web.gwt.client.ui.qlv.taglib.table;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

public class IntegerDataItem implements IsSerializable,IDataItem{
	private int value;

	public IntegerDataItem(){}
	public IntegerDataItem(int value){
		this.value = value;
	}
	/**
	 * Consumes exactly the one int encode wrote, so the next cell's read starts in the right
	 * place.
	 */
	public void decode(DataPointer dataPointer) {

		this.value = DataParser.decodeInt(dataPointer);
	}

	public void encode(StringBuffer result) {

		result.append(DataParser.encodeAsString(this.value));

	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

}
