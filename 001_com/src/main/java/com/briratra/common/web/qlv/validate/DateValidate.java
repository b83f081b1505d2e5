/*
 * Checks that a value is a date. Empty input is allowed unless the define says null=false.
 * Otherwise the text must have three dash-separated parts, a four-digit year and a one- or
 * two-digit month and day, and must then parse strictly with the configured pattern. The same
 * settings are handed to the GWT client validator.
 */
package com.briratra.common.web.qlv.validate;

import java.text.SimpleDateFormat;
import java.util.Map;

public class DateValidate extends AbstractValidate {
	private String format = "yyyy-MM-dd";
	private boolean nullFlag = true;
	
	/**
	 * Reads "format" (default yyyy-MM-dd) and "null". Absent keys keep their defaults, and any
	 * null value other than "true", ignoring case, sets the flag to false.
	 */
	public void parseValidateDefine(String defineStr) {
		Map<String,String> argsMap = parseDefineStr(defineStr);
		if(argsMap.containsKey("format")){
			format = argsMap.get("format");
		}
		if(argsMap.containsKey("null")){
			nullFlag = Boolean.parseBoolean(argsMap.get("null"));
		}
	}

	public String validate(String fieldName, Object value) {
		if(value == null || value.equals("")){
			if(nullFlag){
				return null;
			}else{
				return fieldName + "不能为空";
			}
		}else{
			String valuestring = value.toString();
			// The shape check always splits on '-', whatever pattern is set: "2000-1-1" passes as
			// 4, 1 and 1 digits, while "2000/1/1" fails with the format message.
			String[] datearray = valuestring.split("-");
			if(datearray.length!=3){
				return fieldName+"的格式不合法,"+"格式为"+"2000-1-1 ";
			}else{ 
				if(datearray[0].length()!=4){
					return fieldName+"的值不合法,"+"年份应为4位";
				}
				if((datearray[1].length()!=1) && (datearray[1].length()!=2)){
					return fieldName+"的值不合法,"+"月份应为1位或2位";
				}
				if((datearray[2].length()!=1) && (datearray[2].length()!=2)){
					return fieldName+"的值不合法,"+"日期应为1位或2位";
				}
			}
			try{
				// SimpleDateFormat is lenient by default, so it is made strict here and a date
				// like 2000-13-45 fails rather than rolling over.
				SimpleDateFormat dateFormat = new SimpleDateFormat(format);
				dateFormat.setLenient(false);
				dateFormat.parse(value.toString());
				return null;
			}catch(Exception e){
				// Any strict parse failure, such as day 31 in a 30-day month, gives the generic
				// invalid-value message.
				return fieldName+"的值不合法";
			}
		}
	}
	public com.briratra.common.web.gwt.client.ui.qlv.validate.IValidate adaptToGwt() {
		return new com.briratra.common.web.gwt.client.ui.qlv.validate.DateValidate(format,nullFlag);
	}
}
