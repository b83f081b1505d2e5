/*
 * Renders a plain text input for a query field and maps to the GWT input edit type. The id
 * overload takes its value from the passed fieldValue or, when that is null, from the default
 * property of editTypeData, and reads size and maxLength from the same data, falling back to 30.
 * The row overload uses the size and maxLength set at construction.
 */
package com.briratra.common.web.taglib.table.util;

import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.InputGwtEditTypeDefine;

public  class InputQueryFieldEditType extends QueryFieldEditType {

	/**
	 * Returns a new GWT input definition on each call.
	 */
	@Override
	public IGwtEditTypeDefine adaptToGwtEditType() {
		return new InputGwtEditTypeDefine();
	}

	public InputQueryFieldEditType() {

	}



	public InputQueryFieldEditType(String value) {
		super(value);
	}

	public InputQueryFieldEditType(String value, int size, int maxLength) {
		super(value, size, maxLength);
	}

	/**
	 * Escapes &, <, >, double and single quotes as entities; null comes back as null.
	 */
	private static String escapeAttribute(String text) {
		if (text == null)
			return null;
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Names the input value plus the row, e.g. value0 for row 0; a null value gives an empty
	 * attribute.
	 */
	public String getHTML(int row, String fieldValue) {
		String result = "<input name=\"value" + row + "\" type=\"text\" value=\""
				+ (fieldValue == null ? "" : escapeAttribute(fieldValue)) + "\" ";

		if (size > 0)
			result += "size=\"" + size + "\" ";

		if (maxLength > 0)
			result += "maxlength=\"" + maxLength + "\" ";

		return result;
	}

	/**
	 * Unlike the date types, an empty string passed in is kept; only null falls back to the
	 * default property.
	 */
	public String getHTML(String id, String fieldValue) {
		String defaultValue = "";
		int size=30;
		int maxLength=30;
		
		if (editTypeData != null) {
			try {
				// The default property may be a ${...} placeholder that getPropValue resolves
				// through a provider.
				defaultValue = this.getPropValue(editTypeData, "default");
			} catch (Exception ex) {
				defaultValue = "";
			}

			// escapeAttribute returns null for null, which concatenation would print as the text
			// null, so a missing default becomes empty here.
			if (defaultValue == null)
				defaultValue = "";
			
			// A missing or non-numeric size makes parseInt throw, and 30 is used instead.
			try {
				size = Integer.parseInt(this.getPropValue(editTypeData,"size"));
			} catch (Exception ee) {
				size = 30;
			}
			
			try {
				maxLength = Integer.parseInt(this.getPropValue(editTypeData,"maxLength"));
			} catch (Exception ee) {
				maxLength = 30;
			}

		}

		if (fieldValue == null)
			fieldValue = defaultValue;
		
		String result = "<input name=\"" + id + "\" type=\"text\" value=\"" + escapeAttribute(fieldValue) + "\" ";
			
		if (size > 0)
			result += "size=\"" + size + "\" ";

		if (maxLength > 0)
			result += "maxlength=\"" + maxLength + "\" ";
		
		result += ">";
		
		return result;
	}
}
