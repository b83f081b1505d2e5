/*
 * Renders date query inputs as HTML, prefilled with the date one month before today in yyyy-MM-dd
 * unless a non-empty value is passed in. The row overload builds an input tag named value plus the
 * row that calls calendar() on focus, using the inherited size and maxLength. The id overload
 * builds a finished tag wired to WdatePicker() with the Wdate class, and reads size and maxLength
 * from the editTypeData properties, falling back to 30.
 */
package com.briratra.common.web.taglib.table.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.log4j.Logger;

public class DefaultStartDate extends DateInputQueryFieldEditType {
	private Logger logger=Logger.getLogger(DefaultStartDate.class);
	public DefaultStartDate() {

	}

	public DefaultStartDate(String value) {
		super(value);
	}

	public DefaultStartDate(String value, int size, int maxLength) {
		super(value, size, maxLength);
	}

	/**
	 * Replaces the five characters that can end or break a quoted HTML attribute with entities, so
	 * a"b becomes a&quot;b; null is returned as null.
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
	 * Names the input value plus the row, so row 3 gives name="value3", and a null value becomes
	 * an empty attribute; size and maxlength are added only when positive.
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
	 * Works out last month's date with the default time zone and locale, then lets a non-null,
	 * non-empty fieldValue replace it; that result is what the value attribute shows.
	 */
	public String getHTML(String id, String fieldValue) {
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		// Calendar.add moves the year back when needed and clamps the day to the last day of a
		// shorter month.
		calendar.add(Calendar.MONTH, -1);
		//所查询的字段上一个月的数据
		String dealresult=null;
			  dealresult=df.format(calendar.getTime());
			  // An empty string counts as absent, so the last-month date is kept.
			  if(fieldValue != null && !fieldValue.equals("")){
				  dealresult=fieldValue;
			  }
			  
		String defaultValue = dealresult;
		int size=30;
		int maxLength=30;
		
	
		// A missing or non-numeric size or maxLength property makes parseInt throw, which falls
		// back to 30.
		if (editTypeData != null) {
			try {
				defaultValue = this.getPropValue(editTypeData, "default");
			} catch (Exception ex) {
				defaultValue = "";
			}

			if (defaultValue == null)
				defaultValue = "";
		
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
		
		// The value attribute comes from dealresult, which holds either the last-month date or the
		// passed value.
		String result = "<input name=\"" + id + "\" type=\"text\"  "
				+ " onclick=\""+"WdatePicker()\"" +" class=\"Wdate"+ "\" value=\"" + escapeAttribute(dealresult) + "\"";

			
		// Only positive values are written; with the defaults of 30 both attributes appear.
		if (size > 0)
			result += "size=\"" + size + "\" ";

		if (maxLength > 0)
			result += "maxlength=\"" + maxLength + "\" ";
		
		result += ">";
		
		return result;
	}
}
