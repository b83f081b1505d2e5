/*
 * Wraps one float table cell for the custom string encoding. encode appends it through
 * DataParser.encodeFloatAsString, and decode reads it back with DataParser.decodeFloat.
 */
package com.briratra.common.web.gwt.client.ui.qlv.taglib.table;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

public class FloatDataItem implements IDataItem,IsSerializable{
	private float value;
	public FloatDataItem(){}
	public FloatDataItem(float value){
		this.value = value;
	}
	/**
	 * Consumes exactly the one float value encode wrote, so the next cell's read starts in the
	 * right place.
	 */
	public void decode(DataPointer dataPointer) {

		this.value = DataParser.decodeFloat(dataPointer);

	}
	public void encode(StringBuffer result) {
		result.append(DataParser.encodeFloatAsString(value));

	}
	public float getValue() {
		return value;
	}
	public void setValue(float value) {
		this.value = value;
	}

}
