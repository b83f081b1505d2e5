/*
 * An integer range rule with inclusive bounds and an empty-allowed flag, defaulting to the full
 * int range with empty allowed. encode appends min, max and the flag, and decode must read them in
 * that order.
 */
package com.briratra.common.web.gwt.client.ui.qlv.validate;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

public class IntegerValidate extends AbstractValidate implements IsSerializable {
	private int minValue = Integer.MIN_VALUE;
	private int maxValue = Integer.MAX_VALUE;
	private boolean nullFlag = true;

	public IntegerValidate() {

	}

	public IntegerValidate(int minValue, int maxValue, boolean nullFlag) {
		super();
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.nullFlag = nullFlag;
	}

	public int getMinValue() {
		return minValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public boolean isNullFlag() {
		return nullFlag;
	}

	public void setNullFlag(boolean nullFlag) {
		this.nullFlag = nullFlag;
	}

	public void decode(DataPointer dataPointer) {
		this.minValue = DataParser.decodeInt(dataPointer);
		this.maxValue = DataParser.decodeInt(dataPointer);
		this.nullFlag = DataParser.decodeBoolean(dataPointer);
	}

	public void encode(StringBuffer result) {
		// The defaults encode as "11,-2147483648", "10,2147483647" and "1". Decoding reads each
		// length up to its comma, then takes that many characters.
		result.append(DataParser.encodeAsString(this.minValue));
		result.append(DataParser.encodeAsString(this.maxValue));
		result.append(DataParser.encodeAsString(this.nullFlag));
	}

}
