/*
 * Wraps one boolean table cell for the custom string encoding: encode appends the value through
 * DataParser, and decode reads it back from the same DataPointer position.
 */
package com.briratra.common.web.gwt.client.ui.qlv.taglib.table;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

public class BooleanDataItem implements IsSerializable,IDataItem{
	private boolean value;
	public BooleanDataItem(){}
	public BooleanDataItem(boolean value){
		this.value = value;
	}
	/**
	 * Consumes exactly the one boolean that encode wrote. Reading more or less would misalign the
	 * cells that follow in the stream.
	 */
	public void decode(DataPointer dataPointer) {

		value = DataParser.decodeBoolean(dataPointer);
	}
	public void encode(StringBuffer result) {
		result.append(DataParser.encodeAsString(this.value));
	}
	public boolean isValue() {
		return value;
	}
	public void setValue(boolean value) {
		this.value = value;
	}

}
