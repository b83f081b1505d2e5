/*
 * Checks a field value against a DateValidate rule and returns an error message, or null when the
 * value passes.
 */
package com.briratra.common.web.gwt.client.ui.qlv.validate;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.briratra.common.web.gwt.client.ui.qlv.QLVContext;

public class DateValidateUI extends AbstractValidateUI {

	public DateValidateUI() {

	}

	public String validate(QLVContext context,IValidate validate, String fieldName, String value){
		DateValidate v = (DateValidate)validate;
		// Empty means null or "", and nullFlag decides whether that is accepted or reported as
		// required.
		if((value == null || value.equals("")) && v.isNullFlag())
			return null;
		if((value == null || value.equals("")) && !v.isNullFlag())
			return fieldName + "不能为空";
		else{
			String valuestring = value.toString();
			// The shape check always splits on '-', whatever the pattern is: "2000-1-1" gives
			// three parts, a 4-character year, and a month and day of 1 or 2 characters each.
			String[] datearray = valuestring.split("-");
			if(datearray.length !=3){
				return fieldName + "的格式不合法,格式为2000-1-1 ";
			}else{
				String yearstring = datearray[0];
				if(yearstring.length()!=4)
					return fieldName + "的值不合法,年份应为4位";
				String monthstring = datearray[1];
				if(monthstring.length()!=1 && monthstring.length()!=2)
					return fieldName + "的值不合法,月份应为1位或2位";
				String daystring = datearray[2];
				if(daystring.length()!=1 && daystring.length()!=2)
					return fieldName + "的值不合法,日期应为1位或2位";
				
			}
			try
			{
				DateTimeFormat dateFormat = DateTimeFormat.getFormat(v.getFormat());
				// Parses strictly with the rule's pattern, and any exception becomes the generic
				// invalid-value message.
				dateFormat.parseStrict(value.toString());
			}catch(Exception e){
				return fieldName + "的值不合法";
			}
		}
		return null;
	}
}
