/*
 * Edits a path as two form fields, a prefix drop-down and a text box for the remainder, split at
 * the first slash of the stored value. getHTML writes them under the names idPrePath and
 * idPostPath. parseRequest reads those same two parameters and joins them with a slash, so the
 * suffixes in both methods must match. Width and maximum length apply to the text box and
 * round-trip as maxLength$size.
 */
package com.briratra.common.web.edittype;

import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.InputGwtEditTypeDefine;

import javax.servlet.http.HttpServletRequest;

/**
 * 资源路径输入：前缀下拉框加路径文本框
 */
public class ResourcePathEditType extends AbstractFieldEditType{

	/**
	 * 最大输入长度
	 */
	private int maxLength = 250;

	/**
	 * 输入框长度
	 */
	private int size = 40;

	@Override
	public String parseRequest( String id , HttpServletRequest request )
			throws InvalidEditValueException {
		String prePath = request.getParameter( id + "PrePath" );
		String postPath = request.getParameter( id + "PostPath" );
		// String concatenation turns a missing parameter into the text null.
		return prePath + "/" + postPath;
	}

	/**
	 * 根据页面原始内容、用户输入内容生成页面
	 */
	public String getHTML( boolean editable, boolean containHidden, String id,
			Object value) {
		StringBuffer result = new StringBuffer();
		String valueStr = value == null ? "" : value.toString();
		// Example: data/img/a.png gives prefix data and remainder img/a.png. With no slash, pos is
		// -1, the prefix is empty and the remainder is the whole value.
		int pos = valueStr.indexOf( "/" );
		String prePath = pos < 0 ? "" : valueStr.substring( 0 , pos );
		String postPath = valueStr.substring( pos + 1 , valueStr.length() );
		// The drop-down offers only the stored prefix, so submitting the form returns that same
		// prefix.
		result.append( "<select id='" + id + "PrePath' name='" + id + "PrePath'>"
				+ "<option value='" + escapeAttribute( prePath ) + "'>data\u013f\u00bc</option></select>" );
		result.append( "<input type=\"text\" name=\"" + id + "PostPath\" id=\"" + id + "PostPath\" value=\"" );
		// Only double quotes are replaced in the remainder, while the prefix goes through
		// escapeAttribute.
		result.append( postPath == null ? "" : (postPath.toString().indexOf("\"")==-1?postPath:postPath.toString().replaceAll("\"", "&quot;")) );
		result.append("\" size=\"");
		result.append( getSize() );
		result.append( "\" maxlength=\"" + getMaxLength() + "\"/>" );
		return result.toString();
	}

	public ResourcePathEditType(){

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

	public ResourcePathEditType( int maxLength ){
		this.maxLength = maxLength;
	}

	public ResourcePathEditType( int maxLength , int size ){
		this.maxLength = maxLength;
		this.size = size;
	}

	/**
	 * 得到输入框长度
	 */
	public int getSize(){
		return size;
	}

	/**
	 * 设置输入框长度
	 * @param size
	 */
	public void setSize( int size ){
		this.size = size;
	}

	/**
	 * 得到最大输入长度
	 */
	public int getMaxLength(){
		return maxLength;
	}

	/**
	 * 设置最大输入长度
	 * @param maxLength
	 */
	public void setMaxLength( int maxLength ){
		this.maxLength = maxLength;
	}

	/**
	 * 转换为字符串
	 * @return
	 */
	public String encodeAsString(){
		return maxLength + "$" + size;
	}

	@Override
	public void decodeFromString( String editType ) {
		try{
			// Example: 250$40 gives maxLength 250 and size 40. A malformed string leaves both
			// fields unchanged, or only maxLength changed if size fails to parse.
			int pos = editType.indexOf( "$" );
			maxLength = Integer.parseInt( editType.substring( 0 , pos ) );
			size = Integer.parseInt( editType.substring( pos + 1 ) );
		}
		catch( Exception e ){}
	}

	@Override
	public IGwtEditTypeDefine adaptToGwtEditType() {
		// Only the two text box numbers are passed to the GWT input; nothing about the prefix is
		// included.
		return new InputGwtEditTypeDefine( size , maxLength );
	}

}
