/*
 * Rejects a value that contains any comma-separated piece of the definition. parseValidateDefine
 * must run first, because validate reads both fields it sets.
 */
package com.briratra.common.web.qlv.validate;

public class SpecialCharacterValidate extends AbstractValidate {

	private String[] characterDefine;
	private String defineStr;
	private String[] invalidTipText;

	public void parseValidateDefine(String defineStr) {
		this.defineStr = defineStr;
		characterDefine = defineStr.split(",");
	}

	public String validate(String name, Object value) {
		StringBuffer defineStrShow = null;
		// For the message only, the first space is spelled out: "#,$ %" shows as "#,$空格%".
		int pos = defineStr.trim().indexOf(" ");// 得到是否有空格
		if (pos != -1) {
			defineStrShow = new StringBuffer(defineStr.substring(0, pos));
			defineStrShow.append("空格");
			defineStrShow.append(defineStr.substring(pos + 1, defineStr.length()));
		} else {
			defineStrShow = new StringBuffer(defineStr);
		}

		for (int i = 0; i < characterDefine.length; i++) {
			// Pieces match as substrings, not as single characters, and a null value always
			// passes.
			if (value != null && value.toString().indexOf(characterDefine[i]) != -1) {
				return name + "的字符中不能包含" + defineStrShow.toString() + "特殊字符";
			}
		}
		
		return null;
	}

	public com.briratra.common.web.gwt.client.ui.qlv.validate.IValidate adaptToGwt() {
		return null;
	}

}
