/*
 * Renders a password input with a configurable width and maximum length, and stores those two
 * numbers as a compact string. encodeAsString writes maxLength$size and decodeFromString reads
 * them back in the same order. adaptToGwtEditType passes the same two settings to the GWT input
 * definition, with its type set to password.
 */
package com.briratra.common.web.edittype;

import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.InputGwtEditTypeDefine;

public class PasswordEditType extends AbstractFieldEditType{

	private int maxLength = 50;

	private int size = 30;

	public PasswordEditType(){

	}

	public PasswordEditType( int maxLength , int size ){
		this.maxLength = maxLength;
		this.size = size;
	}

	public String getHTML( boolean editable , boolean containHidden ,
			String id , Object value ) {
		StringBuffer result = new StringBuffer();
		result.append( "<input name=\""+id );
		result.append("\" type=\"password\" value=\"");
		// The value is entity-escaped so a quote in it stays inside the attribute; null renders as
		// an empty value.
		result.append( ( value == null ? "" : escapeAttribute( value.toString() ) ) + "\"" );
		result.append( " size=\"" );
		result.append( getSize() );
		result.append( "\" maxlength=\"" + getMaxLength() + "\"" );
		// readonly, unlike disabled, keeps the field in the submitted form.
		if(!editable){
			result.append(" readonly" );
		}
		result.append( "/>" );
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

	public int getSize(){
		return size;
	}

	public void setSize( int size ){
		this.size = size;
	}

	public int getMaxLength(){
		return maxLength;
	}

	public void setMaxLength( int maxLength ){
		this.maxLength = maxLength;
	}

	public String encodeAsString(){
		return maxLength + "$" + size;
	}

	@Override
	public void decodeFromString( String editType ) {
		try{
			// Example: 50$30 gives maxLength 50 and size 30. Without a $ sign indexOf returns -1,
			// substring throws, and the swallowed exception leaves both fields unchanged; if only
			// the size fails to parse, the new maxLength stays.
			int pos = editType.indexOf( "$" );
			maxLength = Integer.parseInt( editType.substring( 0 , pos ) );
			size = Integer.parseInt( editType.substring( pos + 1 ) );
		}
		catch( Exception e ){}
	}

	@Override
	public IGwtEditTypeDefine adaptToGwtEditType() {
		// The GWT definition takes size first and then maxLength, the reverse of the string
		// encoding.
		InputGwtEditTypeDefine result = new InputGwtEditTypeDefine( size , maxLength );
		result.setInputType( "password" );
		return result;
	}

}
