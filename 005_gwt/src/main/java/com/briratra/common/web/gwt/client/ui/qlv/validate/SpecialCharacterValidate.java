/*
 * A rule that lists forbidden substrings, with a parallel array giving a display name for each
 * one. encode writes each array either as "0" for null, or as a flag glued to its element count
 * followed by that many encoded strings. decode reads the two arrays back in the same order.
 */
package com.briratra.common.web.gwt.client.ui.qlv.validate;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

/**
 * 验证字符串是否包含特殊字符(characterDefine),invalidTipText为提示字符串
 */
public class SpecialCharacterValidate extends AbstractValidate implements IsSerializable {
	private String[] characterDefine;
	private String[] invalidTipText;

	public SpecialCharacterValidate() {
		super();
	}

	/**
	 * When the lengths differ, both fields stay null, and the checker then treats the rule as no
	 * restriction.
	 */
	public SpecialCharacterValidate(String[] characterDefine, String[] invalidTipText) {
		super();
		// 两个数组长度不相等时不设置
		if (characterDefine.length != invalidTipText.length) {
			return;
		}
		this.characterDefine = characterDefine;
		this.invalidTipText = invalidTipText;
	}

	public String[] getCharacterDefine() {
		return characterDefine;
	}

	public void setCharacterDefine(String[] characterDefine) {
		this.characterDefine = characterDefine;
	}

	public String[] getInvalidTipText() {
		return invalidTipText;
	}

	public void setInvalidTipText(String[] invalidTipText) {
		this.invalidTipText = invalidTipText;
	}

	public void decode(DataPointer dataPointer) {
		String s = dataPointer.getNextValue(1);
		if (!s.equals("0")) {
			// The count is read up to the comma, and each element after it is a full encoded
			// string, which may itself be null.
			int length = Integer.parseInt(dataPointer.getNextValue(','));
			this.characterDefine = new String[length];
			for (int i = 0; i < length; i++) {
				this.characterDefine[i] = DataParser.decodeString(dataPointer);
			}
		} else {
			characterDefine = null;
		}
		// The second array starts right where the first one ended.
		s = dataPointer.getNextValue(1);
		if (!s.equals("0")) {
			int length = Integer.parseInt(dataPointer.getNextValue(','));
			this.invalidTipText = new String[length];
			for (int i = 0; i < length; i++) {
				this.invalidTipText[i] = DataParser.decodeString(dataPointer);
			}
		} else {
			this.invalidTipText = null;
		}
	}

	public void encode(StringBuffer result) {
		if (this.characterDefine != null) {
			// For example, {"<"} encodes as "11," and then "11,<", giving "11,11,<". An empty
			// array writes "10,".
			result.append("1" + this.characterDefine.length + ",");
			for (int i = 0; i < this.characterDefine.length; i++) {
				result.append(DataParser.encodeAsString(this.characterDefine[i]));
			}
		} else {//当characterDefine为null时，用0表示
			result.append("0");
		}
		if (this.invalidTipText != null) {
			result.append("1" + this.invalidTipText.length + ",");
			for (int i = 0; i < this.invalidTipText.length; i++) {
				result.append(DataParser.encodeAsString(this.invalidTipText[i]));
			}
		} else {
			result.append("0");
		}
	}

}
