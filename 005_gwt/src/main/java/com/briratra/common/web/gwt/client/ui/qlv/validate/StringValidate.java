/*
 * Checks a string field against an optional non-empty rule and a character-count range, returning
 * a message built from the field name, or null when the value passes. encode and decode write and
 * read the same three settings in one fixed order.
 */
package com.briratra.common.web.gwt.client.ui.qlv.validate;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

public class StringValidate extends AbstractValidate implements IsSerializable {
	/**
	 * 最小长度
	 */
	private int minLength = 0;
	/**
	 * 最大长度
	 */
	private int maxLength = Integer.MAX_VALUE;

	/**
	 * 是否可以为空(null或者长度为0)
	 */
	private boolean nullFlag = true;

	public StringValidate() {
	}

	public StringValidate(int minLength, int maxLength,
			boolean isAllowNull) {
		this.minLength = minLength;
		this.maxLength = maxLength;
		nullFlag = isAllowNull;
	}
	public String validate(String name, String value) {
		// A null or "" value returns early, so with nullFlag set it passes even when minLength is
		// above zero; e.g. minLength 3 and "" gives null.
		if (value == null || value.equals("")){
			if (nullFlag)
				return null;
			return name+"不能为空";
		} else if (!nullFlag && (value == null || value.toString().trim().equals(""))){
			return name+"不能为空";
		}
		try {
			if (value.toString().length() < minLength){
					return name + "的字符数必须大于或等于" + minLength;
			}
			if (value.toString().length() > maxLength){
				return name + "的字符数必须小于或等于" + maxLength;
			}
		} catch (Exception e) {
			return name+"的值不合法";
		}
		return null;
	}

	public int getMinLength() {
		return minLength;
	}

	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public boolean isNullFlag() {
		return nullFlag;
	}

	public void setNullFlag(boolean nullFlag) {
		this.nullFlag = nullFlag;
	}

	public void encode(StringBuffer result) {
		result.append(DataParser.encodeAsString(minLength));
		result.append(DataParser.encodeAsString(maxLength));
		result.append(DataParser.encodeAsString(nullFlag));
	}

	/**
	 * Reads the fields in the order encode writes them; changing one order without the other
	 * shifts every later value.
	 */
	public void decode(DataPointer dataPointer) {
		minLength = DataParser.decodeInt(dataPointer);
		maxLength = DataParser.decodeInt(dataPointer);
		nullFlag = DataParser.decodeBoolean(dataPointer);
	}
}
