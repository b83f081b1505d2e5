/*
 * Renders a date field, as plain text when read-only or as a text input when editable. Date values
 * are formatted with a SimpleDateFormat built from the format pattern, and other values are
 * escaped and shown as they are. maxLength, size and format round-trip through a "$"-separated
 * string. format and dateFormat must stay in step, so the constructors, setFormat and
 * decodeFromString all rebuild dateFormat from the new pattern.
 */
package com.briratra.common.web.edittype;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateEditType extends AbstractFieldEditType {
	private int maxLength = 50;

	private int size = 30;

	private String format = "yyyy-MM-dd hh:mm:ss";

	/**
	 * Rebuilt whenever the pattern changes through setFormat or decodeFromString.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(format);

	@Override
	public String getHTML(boolean editable,boolean containHidden,String id, Object value) {
		// When read-only, the value is shown as text, and containHidden adds a hidden input under
		// id that repeats it so the form still submits it. A null value fails the instanceof test,
		// so it reaches the else branch and yields "".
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
		result.append("\" maxlength=\"" + getMaxLength() + "\"/>");
		return result.toString();
	}
	
	public DateEditType(){
	}

	public DateEditType(String format){
		this.format = format;
		this.dateFormat = new SimpleDateFormat(format);
	}

	public DateEditType(int maxLength,String format){
		this.maxLength = maxLength;
		this.format = format;
		this.dateFormat = new SimpleDateFormat(format);
	}

	public DateEditType(int maxLength,int size,String format){
		this.maxLength = maxLength;
		this.size = size;
		this.format = format;
		this.dateFormat = new SimpleDateFormat(format);
	}
	
	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public String encodeAsString() {
		// Example: the defaults encode as "50$30$yyyy-MM-dd hh:mm:ss". The format goes last
		// because decoding takes everything after the second "$", so a pattern containing "$"
		// still comes back whole.
		return maxLength + "$" + size + "$" + format;
	}

	@Override
	public void decodeFromString(String editType) {
		// Parse failures are swallowed. Fields set before the failing step keep their new values
		// and the rest keep the old ones: "abc$30$x" changes nothing, while "50$x$y" updates only
		// maxLength.
		try {
			int pos = editType.indexOf("$");
			maxLength = Integer.parseInt(editType.substring(0, pos));
			editType = editType.substring(pos + 1);
			pos = editType.indexOf("$");
			size = Integer.parseInt(editType.substring(0, pos));
			// dateFormat is rebuilt from the decoded format so Date values use the new pattern.
			dateFormat = new SimpleDateFormat(editType.substring(pos + 1));
			format = editType.substring(pos + 1);
		} catch (Exception e) {
		}
	}


	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		// The formatter is built first. A pattern that SimpleDateFormat rejects throws
		// IllegalArgumentException before format changes, so both fields keep their old values.
		this.dateFormat = new SimpleDateFormat(format);
		this.format = format;
	}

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
