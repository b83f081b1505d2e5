/*
 * Same range check as the double validator, but with float bounds. A define such as "0..99.5 not
 * null" sets inclusive limits and whether empty values are rejected, and the parsed settings go to
 * the GWT client validator.
 */
package com.briratra.common.web.qlv.validate;

public class FloatValidate extends AbstractValidate {
	private float minValue = -Float.MAX_VALUE;
	private float maxValue = Float.MAX_VALUE;
	private boolean nullFlag = true;
	
public void parseValidateDefine(String defineStr) {
		
		// Trimming first lets " not null " match. For example, "-1.5.. not null" sets the minimum
		// to -1.5, keeps the maximum at Float.MAX_VALUE and rejects empty values.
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
			this.minValue = Float.parseFloat(minValue);
		if(maxValue.length() > 0)
			this.maxValue = Float.parseFloat(maxValue);

	}

	public String validate(String fieldName, Object value) {
		if(value == null || value.equals("")){
			if(nullFlag){
				return null;
			}else{
				return fieldName + "不能为空";
			}
		}else{
			try{
				// The text is parsed as a float and widened to double for the comparison. "1e40"
				// parses to infinity and fails the maximum check, while text that does not parse
				// lands in the catch.
				double floatValue = Float.parseFloat(value.toString());
				if(floatValue < minValue)
					return fieldName + "的值必须大于或等于" + minValue;
				else if(floatValue > maxValue)
					return fieldName + "的值必须小于或等于" + maxValue;
				else
					return null;
			}catch(Exception e){
				return fieldName + "的值必须为数字浮点类型";
			}
		}

	}
	public com.briratra.common.web.gwt.client.ui.qlv.validate.IValidate adaptToGwt() {
		return new com.briratra.common.web.gwt.client.ui.qlv.validate.FloatValidate(minValue,maxValue,nullFlag);
	}
}
