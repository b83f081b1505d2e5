/*
 * A range rule with float bounds, laid out the same way as the double rule. encode appends min,
 * max and the flag, and decode reads them back in that order, so both must change together.
 */
package com.briratra.common.web.gwt.client.ui.qlv.validate;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

public class FloatValidate extends AbstractValidate implements IsSerializable {
	/**
	 * -Float.MAX_VALUE is the most negative finite float, whereas Float.MIN_VALUE is the smallest
	 * positive one.
	 */
	private float minValue = -Float.MAX_VALUE;
	private float maxValue = Float.MAX_VALUE;
	private boolean nullFlag = true;

	public FloatValidate() {

	}

	public FloatValidate(float minValue, float maxValue, boolean nullFlag) {
		super();
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.nullFlag = nullFlag;
	}

	public float getMinValue() {
		return minValue;
	}

	public void setMinValue(float minValue) {
		this.minValue = minValue;
	}

	public float getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
	}

	public boolean isNullFlag() {
		return nullFlag;
	}

	public void setNullFlag(boolean nullFlag) {
		this.nullFlag = nullFlag;
	}

	public void decode(DataPointer dataPointer) {
		this.minValue = DataParser.decodeFloat(dataPointer);
		this.maxValue = DataParser.decodeFloat(dataPointer);
		this.nullFlag = DataParser.decodeBoolean(dataPointer);
	}

	public void encode(StringBuffer result) {
		// 1.5f prints as "1.5", so it encodes as "3,1.5". decodeFloat reads "3" up to the comma,
		// then three characters.
		result.append(DataParser.encodeFloatAsString(this.minValue));
		result.append(DataParser.encodeFloatAsString(this.maxValue));
		result.append(DataParser.encodeAsString(this.nullFlag));
	}

}
