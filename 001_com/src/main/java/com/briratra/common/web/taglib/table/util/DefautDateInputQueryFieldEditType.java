/*
 * Renders a date query input whose default is the date one month before today in yyyy-MM-dd,
 * replaced by any non-empty value passed in. The id overload emits a finished tag that calls
 * setday(this, id) on focus, with size and maxLength read from editTypeData properties or
 * defaulting to 30. The row overload emits a tag named value plus the row that calls calendar() on
 * focus and uses the inherited size and maxLength.
 */
package com.briratra.common.web.taglib.table.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DefautDateInputQueryFieldEditType extends DateInputQueryFieldEditType2 {
	public DefautDateInputQueryFieldEditType() {

	}


	public DefautDateInputQueryFieldEditType(String value) {
		super(value);
	}

	public DefautDateInputQueryFieldEditType(String value, int size, int maxLength) {
		super(value, size, maxLength);
	}

	/**
	 * Turns &, <, >, double and single quotes into entities so the text stays inside a quoted
	 * attribute; null comes back as null.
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
	 * For row 2 the input is named value2; a null value gives an empty value attribute.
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
	 * Last month's date is computed first, so a null or empty fieldValue gets it, and only a
	 * non-empty fieldValue overrides it.
	 */
	public String getHTML(String id, String fieldValue) {
		String defaultValue = null;
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		// Calendar.add crosses year boundaries and clamps the day when the previous month is
		// shorter.
		calendar.add(Calendar.MONTH, -1);
		//获取上一个月的值
		Date datevalue = calendar.getTime();
			  String dateresult=df.format(datevalue);
					
			 defaultValue = dateresult;
			  
		int size=30;
		int maxLength=30;
		
		// Without edit-type data, size and maxLength stay at 30.
		if (editTypeData != null) {
			try {
				defaultValue = dateresult;
			} catch (Exception ex) {
				defaultValue = "";
			}
		
			if(fieldValue != null && !fieldValue.equals("")){
				defaultValue=fieldValue;
			}
			// A missing property gives null, and parseInt then throws, so the fallback of 30
			// applies.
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

		if(fieldValue != null && !fieldValue.equals("")){
			defaultValue=fieldValue;
		}
		
		// The id is also written unquoted into the focus handler, so for id startDate it reads
		// setday(this,startDate).
		String result = "<input name=\"" + id + "\" type=\"text\" onfocus=\"setday(this,"+id+")\" value=\"" + escapeAttribute(defaultValue) + "\" ";
			
		if (size > 0)
			result += "size=\"" + size + "\" ";

		if (maxLength > 0)
			result += "maxlength=\"" + maxLength + "\" ";
		
		result += ">";
		
		return result;
	}
}
