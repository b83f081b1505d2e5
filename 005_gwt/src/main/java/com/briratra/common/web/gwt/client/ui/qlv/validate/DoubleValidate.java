/*
 * A range rule for doubles with an inclusive minimum and maximum plus an empty-allowed flag. The
 * defaults span every finite double and allow empty. encode appends min, max and the flag, and
 * decode reads them in that same order.
 */
package com.briratra.common.web.gwt.client.ui.qlv.validate;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

public class DoubleValidate extends AbstractValidate implements IsSerializable {
	/**
	 * This uses -Double.MAX_VALUE, since Double.MIN_VALUE is the smallest positive double.
	 */
	private double minValue = -Double.MAX_VALUE;
	private double maxValue = Double.MAX_VALUE;
	private boolean nullFlag = true;

	public DoubleValidate() {

	}

	public DoubleValidate(double minValue, double maxValue, boolean nullFlag) {
		super();
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.nullFlag = nullFlag;
	}

	public double getMinValue() {
		return minValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	public boolean isNullFlag() {
		return nullFlag;
	}

	public void setNullFlag(boolean nullFlag) {
		this.nullFlag = nullFlag;
	}

	public void decode(DataPointer dataPointer) {
		this.minValue = DataParser.decodeDouble(dataPointer);
		this.maxValue = DataParser.decodeDouble(dataPointer);
		this.nullFlag = DataParser.decodeBoolean(dataPointer);
	}

	public void encode(StringBuffer result) {
		// Each double becomes its length, a comma and its text, so 2.5 is "3,2.5". Min 0.0, max
		// 2.5 and flag false encode as "3,0.03,2.50".
		result.append(DataParser.encodeDoubleAsString(this.minValue));
		result.append(DataParser.encodeDoubleAsString(this.maxValue));
		result.append(DataParser.encodeAsString(this.nullFlag));
	}

}
