/*
 * A variant of DateEditType whose editable input cannot be typed into and opens a page-level
 * WdatePicker function on focus, passing the field's format. Read-only rendering is the same as
 * the parent's. Each call builds its own SimpleDateFormat from getFormat(), because the parent's
 * formatter is private.
 */
package com.briratra.common.web.edittype;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateInputEditType extends DateEditType {
	@Override
	public String getHTML(boolean editable,boolean containHidden,String id, Object value) {
		String format = getFormat();
		// A new formatter on each call also means concurrent renders never share a
		// SimpleDateFormat instance.
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		if (!editable) {
			if(value instanceof Date){
				if (!containHidden) {
					return value == null ? "" : dateFormat.format(value);
				}
				return value == null ? "" : (dateFormat.format(value)+"<input type=\"hidden\" name=\"" + id + "\" value=\""
								+ (value == null ? "" : dateFormat.format(value)) + "\"/>");

			}else{
				if (!containHidden) {
					return value == null ? "" : escapeHtml(value.toString());
				}
				return value == null ? "" : (escapeHtml(value.toString())+"<input type=\"hidden\" name=\"" + id + "\" value=\""
						+ (value == null ? "" : escapeHtml(value.toString())) + "\"/>");
			}
		}
		StringBuffer result = new StringBuffer();
		result.append("<input type=\"text\" name=\"" + id + "\" value=\"");
		if(value instanceof Date){
			result.append(value == null ? "" : dateFormat.format(value));
		}else{
			result.append(value == null ? "" : escapeHtml(value.toString()));
		}
		result.append("\" size=\"");
		result.append(getSize());
		// The picker receives the same pattern string the server uses to format Date values, so
		// the text it writes follows the same layout.
		result.append("\" maxlength=\"" + getMaxLength() + "\" readonly "+
					"  onfocus=\" WdatePicker({dateFmt:'"+format+"'}) \" class=\"Wdate\"/>");
		
		return result.toString();
	}

	public DateInputEditType() {
	}

	public DateInputEditType(String format) {
		super(format);
	}

	public DateInputEditType(int maxLength, int size, String format) {
		super(maxLength, size, format);
	}

	public DateInputEditType(int maxLength, String format) {
		super(maxLength, format);
	}

	/**
	 * A private copy of the parent's escaper, which is private there and so cannot be called from
	 * here.
	 */
	private static String escapeHtml(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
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

}
