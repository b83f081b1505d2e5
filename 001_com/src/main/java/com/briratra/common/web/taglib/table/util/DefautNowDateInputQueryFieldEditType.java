/*
 * Renders a date query input that defaults to today's date in yyyy-MM-dd, replaced by any
 * non-empty value passed in. The id overload emits a finished tag that calls setday(this, id) on
 * focus, with size and maxLength read from editTypeData properties or defaulting to 30. The row
 * overload emits a tag named value plus the row that calls calendar() on focus and uses the
 * inherited size and maxLength.
 */
package com.briratra.common.web.taglib.table.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DefautNowDateInputQueryFieldEditType extends DateInputQueryFieldEditType2 {
	public DefautNowDateInputQueryFieldEditType() {

	}


	public DefautNowDateInputQueryFieldEditType(String value) {
		super(value);
	}

	public DefautNowDateInputQueryFieldEditType(String value, int size, int maxLength) {
		super(value, size, maxLength);
	}

	/**
	 * Escapes &, <, >, double and single quotes as entities for use in a quoted attribute; null is
	 * returned unchanged.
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
	 * A null fieldValue gives an empty value attribute; size and maxlength are written only when
	 * positive.
	 */
	public String getHTML(int row, String fieldValue) {
		String result = "<input name=\"value" + row + "\" type=\"text\" onfocus=\"calendar()\" value=\""
				+ (fieldValue == null ? "" : escapeAttribute(fieldValue)) + "\" ";

		if (size > 0) 
			result += "size=\"" + size + "\" ";

		if (maxLength > 0)
			result += "maxlength=\"" + maxLength + "\" ";

		return result;
	}

	/**
	 * Builds today's date by formatting, splitting on the dashes and joining the parts again; the
	 * year passes through Integer.valueOf, so a four-digit year is unchanged.
	 */
	public String getHTML(String id, String fieldValue) {
		int yearresult;
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String datestring = df.format(date).toString();
		// The pattern has two dashes, so the split gives exactly three parts: year, month and day.
		String [] datearray = datestring.split("-");
		String year = datearray[0];
		yearresult = Integer.valueOf(year);
		String dealresult = yearresult + "-" + datearray[1] + "-" + datearray[2];
	
		
		
		String defaultValue = dealresult;
		int size=30;
		int maxLength=30;
		
		// With edit-type data the date default is kept, and only size and maxLength are read from
		// its properties.
		if (editTypeData != null) {
			try {
				defaultValue=dealresult;
			} catch (Exception ex) {
				defaultValue = "";
			}
			if(fieldValue != null && !fieldValue.equals("")){
				defaultValue=fieldValue;
			}
			
			// A missing or non-numeric property makes parseInt throw, and 30 is used instead.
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

		// Any non-empty passed value wins over today's date, with or without edit-type data.
		if(fieldValue != null && !fieldValue.equals("")){
			defaultValue=fieldValue;
		}
		
		// The id appears both as the quoted name and unquoted inside the setday call.
		String result = "<input name=\"" + id + "\" type=\"text\" onfocus=\"setday(this,"+id+")\" value=\"" + escapeAttribute(defaultValue) + "\" ";
			
		if (size > 0)
			result += "size=\"" + size + "\" ";

		if (maxLength > 0)
			result += "maxlength=\"" + maxLength + "\" ";
		
		result += ">";
		
		return result;
	}
}
