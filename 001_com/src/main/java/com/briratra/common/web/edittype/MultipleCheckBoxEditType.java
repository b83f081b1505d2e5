/*
 * Renders a group of HTML checkboxes that share one name and reads the checked values back from
 * the request. getHTML checks a box when its value is in the given String array, and
 * parseGeneralRequest returns that same kind of array, so its result can be passed straight back
 * to getHTML. encodeAsString and adaptToGwtEditType return null, and decodeFromString does
 * nothing.
 */
package com.briratra.common.web.edittype;

import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

public class MultipleCheckBoxEditType extends AbstractFieldEditType{

	private String[] values = null;

	private String[] labels = null;

	public MultipleCheckBoxEditType(){

	}

	public MultipleCheckBoxEditType( String[] values , String[] labels ){
		this.values = values;
		this.labels = labels;
	}

	public String getHTML( boolean editable , boolean containHidden ,
			String id , Object value ) {
		StringBuffer result = new StringBuffer();
		if( values == null || labels == null )
			return "";
		String[] valueStr = null;
		if( value != null ){
			// The value must be a String array, or the cast throws ClassCastException. The array
			// is sorted in place, so the caller sees it reordered; binarySearch below needs sorted
			// input.
			valueStr = (String[]) value;
			Arrays.sort( valueStr );
		}
		// Loops over values but reads labels[i], so labels needs at least as many entries as
		// values.
		for( int i=0;i<values.length;i++){
			result.append("<input name=\"" + id);
			result.append("\" type=\"checkbox\" value=\"");
			result.append(values[i] + "\"");

			if( valueStr != null && valueStr.length > 0 ){
				int pos = Arrays.binarySearch( valueStr , values[i] );
				if( pos >= 0 )
					result.append( " checked=\"checked\"" );
			}
			// A disabled checkbox is left out of form submission.
			if(!editable){
				result.append( " disabled " );
			}
			result.append( "/>" + labels[i] );
		}
		return result.toString();
	}

	public String[] getValues() {
		return values;
	}

	public void setValues(String[] values) {
		this.values = values;
	}

	public String[] getLabels() {
		return labels;
	}

	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	public String encodeAsString() {
		return null;
	}

	@Override
	public Object parseGeneralRequest( String id , HttpServletRequest request )
			throws InvalidEditValueException {
		// Returns null when no box with this name was checked.
		return request.getParameterValues( id );
	}

	@Override
	public void decodeFromString(String editType) {
	}

	@Override
	public IGwtEditTypeDefine adaptToGwtEditType() {
		return null;
	}

}
