/*
 * Decorates another edit type. When editable, it appends an optional remark and, if nullFlag is
 * false, a red asterisk; it forwards the GWT adaptation with the same two settings. Its string
 * form is nullFlag$remark$ followed by the inner type's encoding, with NULL standing for no
 * remark. decodeFromString rebuilds the inner type from that tail.
 */
package com.briratra.common.web.edittype;

import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.RemarkFilterGwtEditTypeDefine;

import java.util.StringTokenizer;

public class RemarkFilter extends FilterEditType{

	private boolean nullFlag = true;

	private String remark = null;

	public RemarkFilter(){
		// Leaves realEditType null, so decodeFromString must supply it before getHTML or
		// adaptToGwtEditType is called.
		super( null );
	}

	public RemarkFilter( IFieldEditType realEditType , boolean nullFlag ){
		super( realEditType );
		this.nullFlag = nullFlag;
	}

	public RemarkFilter( IFieldEditType realEditType , String remark ){
		super( realEditType );
		this.remark = remark;
	}

	public RemarkFilter( IFieldEditType realEditType , boolean nullFlag , String remark ){
		super( realEditType );
		this.remark = remark;
		this.nullFlag = nullFlag;
	}

	public boolean isNullFlag() {
		return nullFlag;
	}

	public void setNullFlag( boolean nullFlag ) {
		this.nullFlag = nullFlag;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public void decodeFromString( String editType ) {
		// Only the inner decode is guarded: a string with fewer than three parts throws
		// NoSuchElementException out of this method.
		StringTokenizer tokens = new StringTokenizer( editType , "$" );
		nullFlag = Boolean.parseBoolean( tokens.nextToken() );
		String remark = tokens.nextToken();
		if( remark.equals( "NULL" ) )
			this.remark = null;
		else
			this.remark = remark;
		// nextToken with an empty delimiter set returns the rest of the string, which still begins
		// with the separating $; substring(1) drops that $. Example: false$NULL$X gives nullFlag
		// false, no remark and inner text X.
		String realEditTypeStr = tokens.nextToken( "" ).substring( 1 );
		try{
			realEditType = EditType.decodeEditType( realEditTypeStr );
		}
		catch( Exception e ){}
	}

	public String encodeAsString(){
		StringBuffer result = new StringBuffer();
		result.append( nullFlag + "$" );
		result.append( remark == null ? "NULL" : remark );
		result.append( "$" );
		// The inner encoding goes last, so a $ inside it survives decoding, which takes everything
		// after the second separator.
		result.append( EditType.encodeEditType( realEditType ) );
		return result.toString();
	}

	public String getHTML( boolean editable , boolean containHidden ,
			String id , Object value ) {
		// Read-only output is the inner HTML alone, with no remark or asterisk.
		if(!editable){
			return realEditType.getHTML(editable,containHidden,id,value);
		}
		StringBuffer result = new StringBuffer();
		result.append( realEditType.getHTML(editable,containHidden,id,value) );
		if( remark != null )
			result.append( remark );
		if( !nullFlag )
			result.append( "<font color=\"#FF0000\">*</font>" );
		return result.toString();
	}

	@Override
	public IGwtEditTypeDefine adaptToGwtEditType() {
		return new RemarkFilterGwtEditTypeDefine( realEditType.adaptToGwtEditType() , nullFlag , remark );
	}

}
