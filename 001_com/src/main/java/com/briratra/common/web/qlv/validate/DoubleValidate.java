/*
 * Checks a number against an inclusive range read from a define such as "1..100 not null", where
 * either bound may be left out. The parsed range and the null flag are also handed to the GWT
 * client validator.
 */
package com.briratra.common.web.qlv.validate;

public class DoubleValidate extends AbstractValidate {
	private double minValue = -Double.MAX_VALUE;
	private double maxValue = Double.MAX_VALUE;
	private boolean nullFlag = true;
	
	/**
	 * "not null" on its own only forbids empty values. Otherwise any text after the first space is
	 * compared with "not null" and dropped, and the rest is split at "..": "..10" sets only the
	 * maximum and "0.5.." only the minimum.
	 */
	public void parseValidateDefine(String defineStr) {
		defineStr = defineStr.trim();
		if(defineStr.equalsIgnoreCase("not null")){
			nullFlag = false;
			return;
		}
		
		int spacePos = defineStr.indexOf(" ");
		if(spacePos >= 0){
			if(defineStr.substring(spacePos + 1).equalsIgnoreCase("not null"))
				nullFlag = false;
			defineStr = defineStr.substring(0, spacePos);
		}
		
		int pos = defineStr.indexOf("..");
		String minValue = defineStr.substring(0,pos);
		String maxValue = defineStr.substring(pos + 2);
		
		if(minValue.length() > 0)
			this.minValue = Double.parseDouble(minValue);
		if(maxValue.length() > 0)
			this.maxValue = Double.parseDouble(maxValue);
	}

	public String validate(String fieldName, Object value) {
		if(value == null || value.equals("")){
			if(nullFlag){
				return null;
			}else{
				return fieldName + "不能为空";
			}
		}else{
			// Anything other than null or an empty string is converted with toString, so text that
			// does not parse as a double lands in the catch.
			try{
				double doubleValue = Double.parseDouble(value.toString());
				if(doubleValue < minValue)
					return fieldName + "的值必须大于或等于" + minValue;
				else if(doubleValue > maxValue)
					return fieldName + "的值必须小于或等于" + maxValue;
				else
					return null;
			}catch(Exception e){
				return fieldName + "的值必须为整数";
			}
		}

	}
	public com.briratra.common.web.gwt.client.ui.qlv.validate.IValidate adaptToGwt() {
		return new com.briratra.common.web.gwt.client.ui.qlv.validate.DoubleValidate(minValue,maxValue,nullFlag);
	}
}
