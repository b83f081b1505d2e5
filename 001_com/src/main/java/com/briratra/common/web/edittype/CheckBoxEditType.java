/*
 * Renders one checkbox and round-trips its checked and unchecked values through a "$"-separated
 * string. The box submits valueChecked, and it is marked checked when the field value's string
 * equals valueChecked. encodeAsString writes "NULL" for a null value and decodeFromString turns
 * "NULL" back into null, so the two must change together.
 */
package com.briratra.common.web.edittype;

import com.briratra.common.web.gwt.client.ui.edittype.CheckBoxGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;

import java.util.StringTokenizer;

public class CheckBoxEditType extends AbstractFieldEditType {
	private String valueNotChecked = "";
	private String valueChecked = "1";
	
	public CheckBoxEditType(){
	}
	
	public CheckBoxEditType(String valueNotChecked,String valueChecked){
		this.valueNotChecked = valueNotChecked;
		this.valueChecked = valueChecked;
	}

	@Override
	public String getHTML(boolean editable,boolean containHidden,String id, Object value) {
		StringBuffer result = new StringBuffer();
		
		result.append("<input name=\""+id);
		result.append("\" type=\"checkbox\" value=\""+(valueChecked)+"\"");
		// The value is compared by its string form, so with the defaults either the string "1" or
		// the Integer 1 checks the box, while "" or null leaves it clear.
		if(value != null && getValueChecked().equals(value.toString())){
			result.append(" checked=\"checked\"") ;
		}
		if(!editable){
			// HTML ignores readonly on checkboxes, so the onclick handler returning false is what
			// keeps the box from toggling.
			result.append(" readonly onclick=\"return false;\"");
		}
		result.append("/>");
		return result.toString();
	}

	public String getValueChecked() {
		return valueChecked;
	}

	public void setValueChecked(String valueChecked) {
		this.valueChecked = valueChecked;
	}

	public String getValueNotChecked() {
		return valueNotChecked;
	}

	public void setValueNotChecked(String valueNotChecked) {
		this.valueNotChecked = valueNotChecked;
	}

	@Override
	public String encodeAsString(){
		StringBuffer result = new StringBuffer();
		// Example: the defaults encode as "$1", and the pair ("N", null) encodes as "N$NULL".
		if(valueNotChecked == null){
			result.append("NULL$");
		}else{
			result.append(valueNotChecked+"$");
		}
		if (valueChecked == null) {
			result.append("NULL");
		}else{
			result.append(valueChecked);
		}
		return result.toString();
	}

	@Override
	public void decodeFromString(String editType){
		// The $ delimiters are returned as tokens, so an empty value on either side of $ (as in
		// "$1") is restored as an empty string.
		StringTokenizer tokens = new StringTokenizer(editType,"$",true);
		// Example: "N$Y" gives the tokens N, $, Y, so the separator after N is skipped and Y
		// becomes valueChecked; "N" alone leaves valueChecked as "". Any further tokens run the
		// loop again and overwrite both values.
		while (tokens.hasMoreTokens()) {
			valueNotChecked = tokens.nextToken();
			if(valueNotChecked.equals("$")){valueNotChecked = "";}else if(tokens.hasMoreTokens()){tokens.nextToken();}
			if(valueNotChecked.equals("NULL")){valueNotChecked = null;}
			valueChecked = tokens.hasMoreTokens() ? tokens.nextToken() : "";
			if(valueChecked.equals("NULL")){valueChecked = null;}
		}
	}

	@Override
	public IGwtEditTypeDefine adaptToGwtEditType(){
		return new CheckBoxGwtEditTypeDefine(null,valueNotChecked,valueChecked);
	}
}
