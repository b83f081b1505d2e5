/*
 * Renders radio buttons that share one name. It checks the button whose value equals the given
 * value, or the one equal to defaultValue when the value is null. encodeAsString returns null and
 * decodeFromString ignores its input.
 */
package com.briratra.common.web.edittype;

public class RadioGroupEditType extends AbstractFieldEditType{

	private String[] values = null;

	private String[] labels = null;

	private String defaultValue = null;

	public RadioGroupEditType(){

	}

	public RadioGroupEditType( String[] values , String[] labels , String defaultValue ){
		this.values = values;
		this.labels = labels;
		this.defaultValue = defaultValue;
	}

	public String getHTML( boolean editable , boolean containHidden ,
			String id , Object value ) {
		StringBuffer result = new StringBuffer();
		if( values == null || labels == null )
			return "";
		// Loops over labels but reads values[i], so values must be at least as long as labels.
		for( int i=0;i<labels.length;i++){
			result.append("<input name=\"" + id);
			result.append("\" type=\"radio\" value=\"");
			result.append(values[i] + "\"");
			// values[i].equals(value) matches only an equal String. A non-null value that matches
			// nothing leaves every button unchecked, and the default is not used.
			if( ( value != null && values[i].equals(value) ) || ( value == null && values[i].equals(defaultValue) ) )
				result.append( " checked=\"checked\"" );
			if(!editable){
				result.append( " readonly" );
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
	public void decodeFromString(String editType) {
		
	}

}
