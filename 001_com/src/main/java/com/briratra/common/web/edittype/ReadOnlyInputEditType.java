/*
 * Renders one read-only text input holding the value, whatever the editable and containHidden
 * flags say. Its width and maximum length are stored as the string maxLength$size.
 */
package com.briratra.common.web.edittype;

/**
 * 文本输入框，只读，初始值为用户输入的值
 */
public class ReadOnlyInputEditType extends AbstractFieldEditType{

	/**
	 * 最大输入长度
	 */
	private int maxLength = 250;

	/**
	 * 输入框长度
	 */
	private int size = 50;

	/**
	 * 根据页面原始内容、用户输入内容生成页面
	 */
	public String getHTML( boolean editable, boolean containHidden, String id,
			Object value) {
		StringBuilder result = new StringBuilder();
		result.append( "<input type=\"text\" readonly name=\"" + id + "\" id=\"" + id + "\" value=\"" );
		// Only double quotes become &quot;; every other character goes through unchanged.
		result.append( value == null ? "" : (value.toString().indexOf("\"")==-1?value:value.toString().replaceAll("\"", "&quot;")) );
		result.append("\" size=\"");
		result.append( getSize() );
		result.append( "\" maxlength=\"" + getMaxLength() + "\"/>" );
		return result.toString();
	}

	public ReadOnlyInputEditType(){

	}

	public ReadOnlyInputEditType( int maxLength ){
		// size keeps its default of 50.
		this.maxLength = maxLength;
	}

	public ReadOnlyInputEditType( int maxLength , int size ){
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
			// Example: 250$50 restores maxLength 250 and size 50. Input without a $ throws inside
			// the try and leaves both fields as they were.
			int pos = editType.indexOf( "$" );
			maxLength = Integer.parseInt( editType.substring( 0 , pos ) );
			size = Integer.parseInt( editType.substring( pos + 1 ) );
		}
		catch( Exception e ){}
	}

}
