/*
 * Rejects a value that contains any configured forbidden substring, naming the tip text found at
 * the same index.
 */
package com.briratra.common.web.gwt.client.ui.qlv.validate;

import com.briratra.common.web.gwt.client.ui.qlv.QLVContext;

public class SpecialCharacterValidateUI extends AbstractValidateUI {
	
	public SpecialCharacterValidateUI(){
		
	}
	
	public String validate(QLVContext context,IValidate validate,String fieldName, String value) {
	    SpecialCharacterValidate specialChar=(SpecialCharacterValidate) validate;
	    if(specialChar.getCharacterDefine()==null)
	    	return null;
	    
	   // The first match wins: with {"<", ">"} and "a>b", index 1 matches and its tip is reported.
	   // A null value never matches.
	   for(int i=0;i<specialChar.getCharacterDefine().length;i++){
		   if(value!=null && value.toString().indexOf(specialChar.getCharacterDefine()[i])!=-1)
		   return fieldName+"的字符中不能包含"+ specialChar.getInvalidTipText()[i] + "特殊字符";
	   }
		return null;	
	}

}
