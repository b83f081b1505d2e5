/*
 * Renders a field whose value is picked through a pop-up instead of typed. A hidden input holds
 * the value, a read-only text box shows its label, and a button runs a JavaScript snippet.
 * getInputLabel and getPopJS are hooks for subclasses to supply the label and the script. Each
 * editable render also refills returnIdsMap, which maps the two input ids to the result keys id
 * and name; subclasses use it to write pop-up results back. Settings round-trip as
 * maxLength$size$buttonLabel$popJS.
 */
package com.briratra.common.web.edittype;

import java.util.HashMap;
import java.util.Map;

public class PopSelectEditType extends AbstractFieldEditType{

	private int maxLength = 50;

	private int size = 30;

	private String buttonLabel = "...";

	private String popJS = "";

	protected Map<String, String> returnIdsMap = new HashMap<String, String>();

	public String getHTML( boolean editable, boolean containHidden,
			String id, Object value ) {
		// In read-only mode only the escaped label is shown; with containHidden, a hidden input
		// also carries the raw value so it is still submitted.
		if( !editable ){
			if( !containHidden ){
				return( value == null ? "" : escapeAttribute( getInputLabel( value ).toString() ) );
			}
			else{
				return( value == null ? "" : escapeAttribute( getInputLabel( value ).toString() ) + "<input type=\"hidden\" name=\"" + id + "\" value=\"" + ( value == null ? "" : escapeAttribute( value.toString() ) ) + "\"/>" );
			}
		}
		StringBuffer result = new StringBuffer();

		// The hidden input uses the field id as both id and name, so scripts and returnIdsMap can
		// find it by that id.
		result.append( "<input type=\"hidden\" id=\"" + id + "\" name=\"" + id + "\" value=\"" + ( value == null ? "" : escapeAttribute( value.toString() ) ) + "\"/>" );
		// 帮助文本
		result.append( "<input type=\"text\" id=\"" + id + "_helpLabel\" name=\"" + id + "_helpLabel\" value=\""  );
		Object label = getInputLabel( value );
		// Only double quotes are replaced in the label here, not the full escapeAttribute set.
		result.append( label == null ?  "" : (label.toString().indexOf("\"")==-1?label:label.toString().replaceAll("\"", "&quot;")) );
		result.append( "\" size=\"" );
		result.append( getSize() );
		result.append( "\" maxlength=\"" + getMaxLength() + "\" readonly/>" );
		result.append( "<input type=\"button\" name=\"popSelect\" id=\"popSelect\" value=\"" + buttonLabel + "\" onclick=\"" + getPopJS( id ) + "\" />" );
		// Runs only in editable mode and after the markup is built, so returnIdsMap reflects the
		// last editable render of this instance.
		initReturnIdsMap( id );
		return result.toString();
	}

	private static String escapeAttribute( String text ){
		StringBuilder sb = new StringBuilder( text.length() );
		for( char c : text.toCharArray() ){
			switch( c ){
				case '&': sb.append( "&amp;" ); break;
				case '<': sb.append( "&lt;" ); break;
				case '>': sb.append( "&gt;" ); break;
				case '"': sb.append( "&quot;" ); break;
				case '\'': sb.append( "&#39;" ); break;
				default: sb.append( c );
			}
		}
		return sb.toString();
	}

	protected void initReturnIdsMap( String inputId ){
		// Cleared first, so an instance rendered for several ids keeps only the entries of the
		// last id.
		returnIdsMap.clear();
		returnIdsMap.put( inputId , "id" );
		returnIdsMap.put( inputId + "_helpLabel" , "name" );
	}

	/**
	 * The default label is the value itself; null stays null and renders as empty text.
	 */
	protected Object getInputLabel( Object value ){
		return value;
	}

	protected String getPopJS( String id ){
		return popJS;
	}

	public PopSelectEditType() {}

	public PopSelectEditType( int maxLength , String popJS ) {
		this.maxLength = maxLength;
		this.popJS = popJS;
	}

	public PopSelectEditType( int maxLength , int size , String popJS ) {
		this.maxLength = maxLength;
		this.size = size;
		this.popJS = popJS;
	}

	public PopSelectEditType( int maxLength , int size , String buttonLabel , String popJS ) {
		this.maxLength = maxLength;
		this.size = size;
		this.buttonLabel = buttonLabel;
		this.popJS = popJS;
		
	}

	public Map<String, String> getReturnIdsMap() {
		return returnIdsMap;
	}

	public void setReturnIdsMap(Map<String, String> returnIdsMap) {
		this.returnIdsMap = returnIdsMap;
	}

	public int getSize() {
		return size;
	}

	public void setSize( int size ) {
		this.size = size;
	}

	public String getButtonLabel() {
		return buttonLabel;
	}

	public void setButtonLabel( String buttonLabel ) {
		this.buttonLabel = buttonLabel;
	}

	public String getPopJS() {
		return popJS;
	}
	
	public void setPopJS( String popJS ){
		this.popJS = popJS;
	}

	/**
	 * 得到最大输入长度
	 */
	public int getMaxLength() {
		return maxLength;
	}

	/**
	 * 设置最大输入长度
	 * @param maxLength
	 */
	public void setMaxLength( int maxLength ) {
		this.maxLength = maxLength;
	}

	@Override
	public String encodeAsString() {
		return maxLength + "$" + size + "$" + buttonLabel + "$" + popJS;
	}

	@Override
	public void decodeFromString( String editType ) {
		try{
			// Example: 50$30$...$openPop() gives maxLength 50, size 30, buttonLabel ... and popJS
			// openPop(). popJS takes the whole remainder and may contain $, but buttonLabel may
			// not. If an exception occurs, fields parsed before it keep their new values.
			int pos = editType.indexOf( "$" );
			maxLength = Integer.parseInt( editType.substring( 0 , pos ) );
			editType = editType.substring( pos + 1 );
			pos = editType.indexOf( "$" );
			size = Integer.parseInt( editType.substring( 0 , pos ) );
			editType = editType.substring( pos + 1 );
			pos = editType.indexOf( "$" );
			buttonLabel = editType.substring( 0 , pos );
			popJS = editType.substring( pos + 1 );
		}catch( Exception e ){}
	}

}
