/*
 * Wraps one String table cell for the custom string encoding: encode appends the value through
 * DataParser, and decode reads it back with DataParser.decodeString.
 */
package com.briratra.common.web.gwt.client.ui.qlv.taglib.table;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

public class StringDataItem implements IsSerializable,IDataItem {
	private String value;
	public StringDataItem(){
	}
	public StringDataItem(String value){
		this.value = value;
	}
	/**
	 * Consumes exactly the one string encode wrote, so the next cell's read starts in the right
	 * place.
	 */
	public void decode(DataPointer dataPointer) {

		this.value = DataParser.decodeString(dataPointer);
	}

	public void encode(StringBuffer result) {

		result.append(DataParser.encodeAsString(this.value));

	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
