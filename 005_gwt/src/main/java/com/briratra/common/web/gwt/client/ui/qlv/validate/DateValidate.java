/*
 * A date rule that holds a DateTimeFormat pattern and whether an empty value is allowed,
 * defaulting to "yyyy-MM-dd" with empty allowed. encode writes the pattern and then the flag, and
 * decode reads them back in that order.
 */
package com.briratra.common.web.gwt.client.ui.qlv.validate;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

public class DateValidate extends AbstractValidate implements IsSerializable {

	private String format = "yyyy-MM-dd";
	private boolean nullFlag = true;
	
	public DateValidate() {

	}

	public DateValidate(String format, boolean nullFlag) {
		super();
		this.format = format;
		this.nullFlag = nullFlag;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public boolean isNullFlag() {
		return nullFlag;
	}

	public void setNullFlag(boolean nullFlag) {
		this.nullFlag = nullFlag;
	}

	public void decode(DataPointer dataPointer) {
		this.format = DataParser.decodeString(dataPointer);
		this.nullFlag = DataParser.decodeBoolean(dataPointer);
	}

	public void encode(StringBuffer result) {
		// The defaults encode as "110,yyyy-MM-dd" followed by "1".
		result.append(DataParser.encodeAsString(this.format));
		result.append(DataParser.encodeAsString(this.nullFlag));
	}
}
